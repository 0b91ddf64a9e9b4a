/*
 * Binds a promotional banner described by a JSON object and turns taps into actions. fill stores
 * the object's fields in the holder and sizes and scales the image. When "visible" is false it
 * hides or disables the item; otherwise it attaches a click handler. On tap, display picks an
 * action from the tag: launch or promote an app, open a link in the in-app or external browser,
 * open a custom fragment, start a mail or share the app, logging an analytics event for most of
 * them.
 */
package kids.com.rhyme.holders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.Tracker;

import kids.com.naniteremorni.R;
import kids.com.rhyme.AnalyticsApplication;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;

import org.json.JSONObject;

public class PromoViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout relativeLayout;
    private ImageView imageView;
    private String tag;
    private String message;
    private String scaleType = null;
    private JSONObject jsonObject;
    private Boolean webview,visible;
    private Tracker mTracker;

    public PromoViewHolder(View itemView) {

        super(itemView);
        imageView = itemView.findViewById(R.id.promo_image);
        relativeLayout = itemView.findViewById(R.id.rl_view);
        mTracker = AnalyticsApplication.getDefaultTracker();

    }


    /**
     * Tags are matched by substring in a fixed order, so a tag containing both "store" and
     * "product" acts as a store promo, and a tag matching none does nothing.
     */
    private void display(JSONObject jsonObject) {

        if (tag.contains("store")) {

            // An installed app is launched directly; otherwise promoApp gets the app id together
            // with the message read in fill.
            if (ActivitySwitchHelper.isAppInstalled(jsonObject.optString("app_id"))) {
                Intent launchIntent = ActivitySwitchHelper.getContext().getPackageManager().
                        getLaunchIntentForPackage(jsonObject.optString("app_id"));
                ActivitySwitchHelper.context.startActivity(launchIntent);
                ActivitySwitchHelper.trackEvent("Promo","Open " + jsonObject.optString("app_id") + " installed");

            } else {
                ActivitySwitchHelper.promoApp(jsonObject.optString("app_id"), message);
                ActivitySwitchHelper.trackEvent("Promo",jsonObject.optString("app_id") + " open on play store");

            }
        } else if (tag.contains("product")) {
            if (webview)
                ActivitySwitchHelper.openInAppBrowser(jsonObject.optString("url"),jsonObject.optString("name"), jsonObject.optBoolean("ad", false));
            else
                ActivitySwitchHelper.openInBrowser(jsonObject.optString("url"));
            ActivitySwitchHelper.trackEvent("Promo",jsonObject.optString("url") + " open");
        } else if (tag.contains("custom")) {
            ActivitySwitchHelper.trackEvent("Promo",jsonObject.optString("name") + " open");
            ActivitySwitchHelper.openCustomFragment(jsonObject.optString("url"), jsonObject.optString("name"));
        } else if (tag.contains("contact")) {
            // Without a "mail" key, a contact promo does nothing on tap.
            if (jsonObject.has("mail"))
                ActivitySwitchHelper.openMailIntent(jsonObject.optString("mail"));
        } else if (tag.contains("shareapp")) {
            ActivitySwitchHelper.shareApp();
        }


    }

    public void fill(final JSONObject object, int pos) {
        jsonObject = object;
        Glide.with(ActivitySwitchHelper.context).load(object.optString("image")).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.5f).into(imageView);
        tag = object.optString("tag");
        message = object.optString("message");
        int height = object.optInt("height");
        int width = object.optInt("width");
        scaleType = object.optString("scale_type");
        webview = object.optBoolean("webview");
        visible = object.optBoolean("visible",true);

        // optInt gives 0 when the key is missing, and 0 keeps the size set by the layout; any
        // other value is applied in pixels.
        if (width != 0) {
            imageView.getLayoutParams().width = width;
        }

        if (height != 0) {
            imageView.getLayoutParams().height = height;
        }

        if (scaleType != null) {
            if (scaleType.contains("fit")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        // Reset on each fill because the holder is reused, and an item hidden for an earlier promo
        // would otherwise stay gone.
        itemView.setVisibility(View.VISIBLE);
        // hidden promos are removed once the promoted app is installed
        if (!visible){
            if (ActivitySwitchHelper.isAppInstalled(object.optString("app_id")))
                itemView.setVisibility(View.GONE);
            // A promo that is not visible gets no click action, and clearing the listener stops a
            // reused holder from running the previous promo's action.
            imageView.setOnClickListener(null);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display(object);
            }
        });
    }


}
