/*
 * Shows an app promotion row, with icon and name taken from a JSON block. A click either opens a
 * URL or handles the app by its package id. With no url, an installed app is launched; otherwise a
 * dialog offers to open its store page. openExitDialogBox builds that dialog with a banner ad:
 * confirming opens the store, cancelling shows an interstitial.
 */
package kids.com.rhyme.holders;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;

import org.json.JSONObject;

public class AppViewHolder extends RecyclerView.ViewHolder {

    ImageView appIcon;
    TextView appName, googleText;
    String appId, message, url;
    boolean webview;

    public AppViewHolder(View itemView) {
        super(itemView);
        appIcon = itemView.findViewById(R.id.app_icon);
        appName = itemView.findViewById(R.id.app_name);
        googleText = itemView.findViewById(R.id.google_text);

    }

    /**
     * Values are stored in holder fields that the click listener reads at click time, so a
     * recycled holder acts on its latest fill. A missing "url" yields null through the explicit
     * default, which selects the package-id path.
     */
    public void fill(final JSONObject jsonObject, int position) {
        final String name = jsonObject.optString("name");
        appId = jsonObject.optString("app_id");
        message = jsonObject.optString("message");
        webview = jsonObject.optBoolean("webview");
        url = jsonObject.optString("url", null);
        String iconUrl = jsonObject.optString("image", null);

        // Glide shows the placeholder while loading and on error, loads a 5% thumbnail first and
        // caches both source and resized images on disk.
        Glide.with(ActivitySwitchHelper.getContext()).load(iconUrl).error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .thumbnail(0.05f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(appIcon);

        appName.setText(name);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null url means the row stands for an app: it is launched when installed,
                // otherwise the download dialog opens.
                if (url == null) {
                    if (ActivitySwitchHelper.isAppInstalled(appId)) {
                        Intent intent = ActivitySwitchHelper.context.getPackageManager().getLaunchIntentForPackage(appId);
                        ActivitySwitchHelper.context.startActivity(intent);
                    } else {
                        googleText.setVisibility(View.GONE);
                        openExitDialogBox((CardView) itemView, appId);
                    }
                } else {

                    if (webview) {
                        ActivitySwitchHelper.openInAppBrowser(url, name, true);

                    } else {
                        ActivitySwitchHelper.openInBrowser(url);
                    }
                }
            }
        });

    }

    public void openExitDialogBox(ViewGroup parent, final String appId) {
        LayoutInflater layoutInflater = LayoutInflater.from(ActivitySwitchHelper.context);
        // The row is passed as parent only so the root's layout params resolve; attachToRoot is
        // false because the dialog owns the view.
        LinearLayout dialogView = (LinearLayout) layoutInflater.inflate(R.layout.custom_dialog, parent, false);
        final Dialog dialog = new Dialog(ActivitySwitchHelper.context);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The dialog spans the full width and wraps its height; when no window exists the default
        // size stays.
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialog.show();

        TextView title = dialogView.findViewById(R.id.textView_title);
        title.setText("Do you want to download this App ?");
        TextView nextButton = dialogView.findViewById(R.id.next_button);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_button);

        AdView adView = dialogView.findViewById(R.id.unit_adview);
        ActivitySwitchHelper.openAdviewAd(adView);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivitySwitchHelper.showToast("App is opening.");
                // The store page is addressed by appending appId as the id parameter of the
                // details URL.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appId);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                ActivitySwitchHelper.context.startActivity(goToMarket);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivitySwitchHelper.openGoogleInterstitial();

            }
        });
    }
}
