/*
 * Binds a button from a JSON block and routes its click by the block's tag. The substrings custom,
 * contact, share and stories each trigger a different ActivitySwitchHelper or Util action, tested
 * in that order. Text and optional size come from the block, and a font from assets is applied on
 * every fill.
 */
package kids.com.rhyme.holders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;

import org.json.JSONObject;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    Button button;
    String tag;
    View itemView;
    String message;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        button = itemView.findViewById(R.id.unit_button);
    }

    public void fill(final JSONObject jsonObject, int position) {
        // The default "nothing" matches no branch, so the click does nothing. Because the tests
        // use contains and run in order, a tag like "custom_share" takes the custom branch.
        tag = jsonObject.optString("tag", "nothing");
        message = jsonObject.optString("message", null);
        button.setText(jsonObject.optString("text"));
        // Zero or a missing "text_size" keeps the layout's size; otherwise the value is applied in
        // scaled pixels.
        if (jsonObject.optInt("text_size") != 0) {
            button.setTextSize(jsonObject.optInt("text_size"));

        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tag.contains("custom")) {
                    ActivitySwitchHelper.openCustomFragment(jsonObject.optString("url"), jsonObject.optString("name"));
                } else if (tag.contains("contact")) {
                    if (jsonObject.has("mail")) {
                        ActivitySwitchHelper.openMailIntent(jsonObject.optString("mail"));
                    } else {
                        ActivitySwitchHelper.openMailIntent();
                    }

                } else if (tag.contains("share")) {
                    Util.shareApp(ActivitySwitchHelper.context);

                }
                else if (tag.contains("stories")){
                    ActivitySwitchHelper.openStoryFragment();

                }
            }
        });

        // The typeface is created from assets anew on each fill.
        Typeface myTypeFace = Typeface.createFromAsset(ActivitySwitchHelper.context.getAssets(), "fonts/PG_Roof Runners_active_bold-it.ttf");

        button.setTypeface(myTypeFace);


    }

}
