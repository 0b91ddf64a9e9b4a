/*
 * Shows a story's title and description from intent extras, with a related list filled from a
 * fixed remote address, once a network connection is found.
 */
package kids.com.rhyme.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.CheckNetwork;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

public class StoryActivity extends AppCompatActivity {
    /**
     * These fields are static, so every instance shares them and the latest onCreate overwrites
     * them.
     */
    private static String VIDEO_ID;
    private static String NAME;
    UniversalRecyclerView recyclerView;

    String responseJson;
    int position;
    String description;
    TextView descriptionTextView;
    TextView titleTextView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_story);
        ActivitySwitchHelper.setContext(StoryActivity.this);

        // Offline, the activity stays open with empty views: the toast shows and nothing below
        // runs, including reading the extras.
        if (!CheckNetwork.isInternetAvailable(ActivitySwitchHelper.context)) {
            ActivitySwitchHelper.showToast("Please Check your internet connection !");
            return;
        }
        Intent intent = this.getIntent();
        VIDEO_ID = intent.getExtras().getString("videoId", null);
        NAME = intent.getExtras().getString("name");
        this.responseJson = intent.getExtras().getString("responseJson", null);
        // Defaults to 1 when "pos" is absent.
        this.position = intent.getExtras().getInt("pos", 1);
        this.description = intent.getExtras().getString("des", null);


         descriptionTextView = findViewById(R.id.des_textView);
         titleTextView = findViewById(R.id.story_title);


        recyclerView = findViewById(R.id.relative_recyclerview);
        recyclerView.fill("https://www.jasonbase.com/things/mXkd.json");

        descriptionTextView.setText(description);
        titleTextView.setText(NAME);
        // The font is loaded from the app assets on every onCreate and applied only to the
        // description, not the title.
        Typeface typeface = Typeface.createFromAsset(
                ActivitySwitchHelper.context.getAssets(),
                "fonts/PTC55F.ttf");
        descriptionTextView.setTypeface(typeface);





    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared helper context back to this activity when it returns to the foreground.
        ActivitySwitchHelper.setContext(StoryActivity.this);
    }


}
