/*
 * Binds a video or story card from a JSON object. fill sizes the card from the screen dimensions
 * and copies name, description, resolution, tag and video id into fields. It loads a YouTube
 * thumbnail when an id is present and switches to a larger story layout when the tag contains
 * "story". Taps on the card or the play button run a shake animation and then open the video or
 * story screen with the values from the latest fill.
 */
package kids.com.rhyme.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.Utilities.Utils;

import org.json.JSONObject;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;
    TextView titleView;
    Button playButton;
    CardView cardView;
    String resolution;
    String tag;
    boolean bottom;
    private String catUrl;
    private String videoId;
    private String thumbUrl;
    private String name,description;

    private int screenWidth = Util.getScreenWidth();
    private int screenHeight = Util.getScreenHeight();

    public VideoViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.btnYoutube_player);
        titleView = itemView.findViewById(R.id.video_name);
        cardView = itemView.findViewById(R.id.video_layout);
    }


    /**
     * The callback reads the tag, name and resolution fields only after the animation, so it uses
     * whatever the latest fill stored.
     */
    private void performClickVideo(final String videoId, final int position,final String desc) {

        BasicCallBack basicCallBack = new BasicCallBack() {
            @Override
            public void callBack(int statusCode, Object data) {

                if (!tag.contains("story")) {
                    ActivitySwitchHelper.openVideoActivity(videoId, name, resolution, position);
                } else {
                    ActivitySwitchHelper.openStoryActivity(videoId, name,desc, position, resolution);
                }
            }
        };
        Utils.shakeAnimation(itemView, basicCallBack, false);
    }



    public void fill(JSONObject jsonObject, String response, final int position) {
        bottom = jsonObject.optBoolean("bottom", false);

        // Made visible on every fill because a story card hides it and the holder may be reused
        // for a video.
        playButton = itemView.findViewById(R.id.play_img);
        playButton.setVisibility(View.VISIBLE);
        // Sizes are in pixels: on a 1080 by 1920 screen a bottom card is 1080/5 = 216 wide, and
        // any other card is 1080/2 - 50 = 490 wide and 1920/6 = 320 high.
        if (bottom) {
            int width = screenWidth / 5;
            cardView.getLayoutParams().width = width;
        } else {
            int width = screenWidth / 2 - 50;
            int height = screenHeight / 6;
            cardView.getLayoutParams().width = width;
            cardView.getLayoutParams().height = height;
        }

        tag = jsonObject.optString("tag", "Video");
        name = jsonObject.optString("name", "Video");
        description = jsonObject.optString("des", "Video");
        resolution = jsonObject.optString("res", null);
        titleView.setText(name);

        videoId = jsonObject.optString("videoId", null);


        if (videoId != null){
            // This is YouTube's medium-quality still for that id; the placeholder drawable shows
            // while it loads and if loading fails.
            String imageUrl = "https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg";

        Glide.with(ActivitySwitchHelper.getContext()).load(imageUrl)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .thumbnail(0.05f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnail);
        }

        if (tag.contains("story")) {
            playButton.setVisibility(View.GONE);

            // Story entries without a video id show the bundled story drawable instead of a
            // YouTube still.
            if (videoId == null)
                Glide.with(ActivitySwitchHelper.getContext()).load(R.drawable.story).thumbnail(0.05f).into(thumbnail);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleView.setText(name);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            layoutParams.setMargins(10, 10, 10, 10);
            // The new params replace the card's old ones, so the sizes set above are overwritten:
            // on a 1080 by 1920 screen a story card becomes 1080 by 640 with 10-pixel margins.
            cardView.setLayoutParams(layoutParams);
            cardView.getLayoutParams().width = screenWidth;
            cardView.getLayoutParams().height = screenHeight/3;

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClickVideo(videoId, position, description);
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performClickVideo(videoId, position,description);
            }
        });

    }
}
