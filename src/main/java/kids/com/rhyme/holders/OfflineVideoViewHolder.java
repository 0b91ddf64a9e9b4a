/*
 * Binds one offline video tile: fill loads the thumbnail for its position from the image array in
 * VideoViewActivity, and a tap starts that activity with the same position.
 */
package kids.com.rhyme.holders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.VideoViewActivity;

import org.json.JSONObject;

public class OfflineVideoViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;



    public OfflineVideoViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.header);

    }


    /**
     * The position goes in as the "pos" extra, so the video screen uses the same index that picked
     * the thumbnail.
     */
    private void openVideo(int position) {
        Intent intent = new Intent(ActivitySwitchHelper.context, VideoViewActivity.class);
        intent.putExtra("pos", position);
        ActivitySwitchHelper.context.startActivity(intent);


    }


    public void fill(JSONObject jsonObject, final int position) {


        Glide.with(ActivitySwitchHelper.context).load(VideoViewActivity.images[position]).into(thumbnail);

        // The listener is replaced on every fill, so a reused holder opens the position it now
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideo(position);
            }
        });

    }
}
