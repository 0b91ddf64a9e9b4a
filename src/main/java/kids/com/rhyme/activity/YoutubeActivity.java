/*
 * Plays a YouTube video full screen, with a horizontal list of other videos built from a
 * playlist-style JSON response passed in the intent. onCreate reads the video id and the other
 * extras, turns each "items" entry into a list descriptor, then sizes and initializes the
 * YouTubePlayerView. Once initialized, the player is kept in a static field, and changeData lets
 * other code switch the playing video through it.
 */
package kids.com.rhyme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.CheckNetwork;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.Urls;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeActivity extends YouTubeBaseActivity {
    public static final String YOUTUBE_VALIDATION_REGEX = "^https?://([^/]+[.])?(youtu(be)?[.])[a-z]{2,3}/(embed/|watch[?]v=|[ev]/|watch[?]feature=player_embedded&v=|[?]feature=player_embedded&v=)?([a-zA-Z0-9_-]{11})($|/|&)";
    /**
     * Shared static state: the init callback reads VIDEO_ID, so the value held when initialization
     * finishes decides the first video.
     */
    private static String VIDEO_ID;
    private static String NAME;
    public static YouTubePlayer youTubePlayer = null;

    UniversalRecyclerView recyclerView;

    String responseJson;
    int position;
    String thumbUrl;

    /**
     * Stores the new id and name even when nothing loads; the video only changes if name is
     * non-null and the player has finished initializing. Before that, the stored VIDEO_ID is what
     * the init callback loads.
     */
    public static void changeData(String videoId, String name) {
        VIDEO_ID = videoId;
        NAME = name;
        if (name != null) {
            if (youTubePlayer != null)
                youTubePlayer.loadVideo(VIDEO_ID);
        }
    }

    public YouTubePlayer.OnInitializedListener giveCallBacks() {

        return new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer youTubePlayer, boolean wasRestored) {

                YoutubeActivity.youTubePlayer = youTubePlayer;
                // A restored player keeps its previous video, so a fresh load happens only on first
                // initialization.
                if (!wasRestored) {
                    youTubePlayer.loadVideo(VIDEO_ID);
                }

            }

            // Failure is ignored: no message is shown and the activity stays open.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_youtube);
        ActivitySwitchHelper.setContext(YoutubeActivity.this);

        // Offline, the toast shows and onCreate ends before the player is initialized, so
        // youTubePlayer keeps whatever an earlier instance set.
        if (!CheckNetwork.isInternetAvailable(ActivitySwitchHelper.context)) {
            ActivitySwitchHelper.showToast("Please Check your internet connection !");
            return;
        }
        Intent intent = this.getIntent();
        VIDEO_ID = intent.getExtras().getString("videoId");
        NAME = intent.getExtras().getString("name");
        this.thumbUrl = intent.getExtras().getString("thumb_url");
        this.responseJson = intent.getExtras().getString("responseJson", null);
        this.position = intent.getExtras().getInt("pos", 1);

        recyclerView = findViewById(R.id.relative_recyclerview);
        ProgressBar progressBar=findViewById(R.id.universal_list_progress_loader);
        // The list is built from data already in the intent, so the loader is hidden at once.
        progressBar.setVisibility(View.GONE);

        ArrayList<JSONObject> recyclerList = new ArrayList<>();
        try {

            // Expected shape: {"items":[{"snippet":{"title":..., "resourceId":{"videoId":...}}}]}.
            // Each item becomes a descriptor with ty "yy", bottom true and the extracted name and
            // id. A missing "items" array gives an empty list, and optString returns "" for an
            // absent key.
            if (responseJson != null) {
                JSONObject res = new JSONObject(responseJson);
                JSONArray jsonArray = res.optJSONArray("items");


                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = new JSONObject();
                        String videoId = jsonArray.optJSONObject(i).optJSONObject("snippet").optJSONObject("resourceId").optString("videoId");
                        String videoName = jsonArray.optJSONObject(i).optJSONObject("snippet").optString("title");
                        json.put("videoId", videoId);
                        json.put("ty", "yy");
                        json.put("bottom", true);
                        json.put("name", videoName);
                        recyclerList.add(json);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        recyclerView.fill(recyclerList);

        recyclerView.setLayoutManager(new LinearLayoutManager(ActivitySwitchHelper.context, LinearLayoutManager.HORIZONTAL, false));
        YouTubePlayerView youTubePlayerView = null;
        try {
             youTubePlayerView = findViewById(R.id.youtube_player);
            // Player height is the screen height divided by 1.3 and truncated, so 1920 px gives
            // 1476.
            int height=(int)(Util.getScreenHeight()/1.3);
            youTubePlayerView.getLayoutParams().height =height;
            youTubePlayerView.initialize(Urls.API_KEY, giveCallBacks());
        }catch (Exception ex){
            finish();
        }

    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
