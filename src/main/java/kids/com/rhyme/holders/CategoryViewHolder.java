/*
 * Binds a category tile, with image and name taken from a JSON block. A click plays a shake
 * animation through Utils and then opens a CustomFragment, either for a custom URL or for a
 * playlist. isCustom is handed to shakeAnimation, and the Boolean that comes back in the callback
 * picks the branch. Each click also sends an analytics event whose action is the category name.
 */
package kids.com.rhyme.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kids.com.naniteremorni.R;
import kids.com.rhyme.AnalyticsApplication;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.Utilities.Utils;

import org.json.JSONObject;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    ImageView categoryImage;
    TextView categoryText;
    String playlist;
    boolean isCustom;
    String customUrl = null, customTitle = null;

    Tracker tracker;


    public CategoryViewHolder(final View itemView) {
        super(itemView);
        categoryImage = itemView.findViewById(R.id.cat_image);
        tracker = AnalyticsApplication.getDefaultTracker();
        categoryText = itemView.findViewById(R.id.cat_text);


    }

    public void fill(final JSONObject jsonObject, int position) {
        Glide.with(ActivitySwitchHelper.context).load(jsonObject.optString("image")).thumbnail(0.1f)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .into(categoryImage);
        final String name = jsonObject.optString("name");
        // The playlist falls back to the name, so {"name":"Animals"} with no "playlist" opens the
        // playlist "Animals".
        playlist = jsonObject.optString("playlist", name);
        categoryText.setText(name);
        isCustom = jsonObject.optBoolean("is_custom", false);
        // The custom URL and title are overwritten only for custom blocks; a recycled holder
        // otherwise keeps earlier values, which only the custom branch reads.
        if (isCustom) {
            customUrl = jsonObject.optString("custom_url");
            customTitle = jsonObject.optString("custom_title");
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.shakeAnimation(itemView, new BasicCallBack() {
                    @Override
                    public void callBack(int statusCode, Object returnedObject) {
                        // The animation callback's object is cast to Boolean, and it alone decides
                        // between the custom URL and the playlist.
                        boolean isCustomUrl = (Boolean) returnedObject;
                        if(isCustomUrl) {
                            ActivitySwitchHelper.openCustomFragment(customUrl, customTitle);
                        } else {
                            // Playlist tiles use the three-argument overload with false.
                            ActivitySwitchHelper.openCustomFragment(playlist, name, false);
                        }
                    }
                }, isCustom);





                        // The event is sent as soon as the tile is clicked, before the animation
                        // callback opens the fragment.
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Categories")
                                .setAction(name)
                                .build());

            }



        });
    }


}
