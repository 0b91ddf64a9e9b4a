/*
 * Plays the bundled raw video clips one after another, starting at the index given in the "pos"
 * extra. A one-item native ad list sits below the video. onCreate sizes the video to half the
 * screen height, starts playback and registers a completion listener that moves to the next clip
 * and shows an interstitial. onConfigurationChanged switches between full-screen landscape and
 * half height in other orientations. A back press shows the back interstitial once it has loaded,
 * and its listener then finishes the activity.
 */
package kids.com.rhyme;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewActivity extends AppCompatActivity {
    public static int[] images = {R.drawable.aa, R.drawable.bb, R.drawable.cc,
            R.drawable.dd, R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.hh};
    /**
     * Indexed by videoIndex; playVideo turns each R.raw id into an android.resource URI.
     */
    public static int[] videos = {R.raw.aa, R.raw.bb, R.raw.cc, R.raw.dd, R.raw.ee, R.raw.ff, R.raw.gg, R.raw.hh,};
    static int videoHeight;
    VideoView videoView;
    UniversalRecyclerView startRecyclerView;
    InterstitialAd backInterstitialAd;
    InterstitialAd completionInterstitialAd;
    /**
     * Set from the intent, advanced by the completion listener and reset to 0 by playVideo after
     * the last clip.
     */
    int videoIndex = 0;
    ArrayList<JSONObject> adItems = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // If the ad is not loaded yet, back works normally. If it is loaded, the ad is shown and
        // leaving is deferred to onAdClosed or onAdClicked.
        if (backInterstitialAd != null && !backInterstitialAd.isLoaded()) {
            super.onBackPressed();
        } else if (backInterstitialAd != null) {
            backInterstitialAd.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                videoView.getLayoutParams().height = Util.getScreenHeight();
                videoView.getLayoutParams().width = Util.getScreenWidth();
                break;
            default:
                // Any orientation other than landscape restores the half-height layout and shows
                // the ad list again.
                videoView.getLayoutParams().height = Util.getScreenHeight() / 2;
                videoView.getLayoutParams().width = Util.getScreenWidth();
                startRecyclerView.fill(adItems);
                startRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_view);
        ActivitySwitchHelper.setContext(this);
        // Defaults to the first clip when no "pos" extra is given.
        videoIndex = getIntent().getIntExtra("pos", 0);
        videoView = findViewById(R.id.video_view);
        videoView.getLayoutParams().height = Util.getScreenHeight() / 2;
        videoHeight = videoView.getHeight();
        playVideo(videoIndex);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // Pre-increment advances the stored index before playing, so after the last clip
                // playVideo resets videoIndex to 0 and plays the first clip again.
                playVideo(++videoIndex);
                // The interstitial is shown right after the next clip has started.
                completionInterstitialAd.show();
            }
        });
        startRecyclerView = findViewById(R.id.start_rv);
        JSONObject adObject = new JSONObject();
        try {
            // These four string fields make up the whole content of the single ad item given to
            // the recycler.
            adObject.put("ty", "ad");
            adObject.put("type", "native");
            adObject.put("company", "admob");
            adObject.put("cat", "0");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        adItems.add(adObject);
        startRecyclerView.fill(adItems);
        backInterstitialAd = ActivitySwitchHelper.loadInterstitial(false);
        completionInterstitialAd = ActivitySwitchHelper.loadInterstitial(true);
        backInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Calling the superclass method skips this class's onBackPressed override, so
                // closing the ad leaves the activity instead of showing the ad again.
                VideoViewActivity.super.onBackPressed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Clicking the ad also leaves the activity, through the same superclass call.
                VideoViewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground, and onResume starts it
        // again.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the helper again each time it returns to the foreground, as
        // onCreate does.
        ActivitySwitchHelper.setContext(this);
        videoView.start();
    }

    void playVideo(int vIndex) {
        // An index past the last clip resets videoIndex to 0 and plays that clip.
        if (vIndex < videos.length) {
            // For example, with eight clips, finishing clip 7 calls playVideo(8). That goes to the
            // else branch, which sets videoIndex to 0 and plays clip 0.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videos[vIndex]));
            videoView.requestFocus();
            videoView.start();
        } else {
            videoIndex = 0;
            playVideo(videoIndex);
        }
    }
}
