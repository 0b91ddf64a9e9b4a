/*
 * Lets any screen start other screens, show toasts, send analytics events and load ads through one
 * static Context. Every call uses whichever context was set last. Store, browser and mail calls
 * become ACTION_VIEW or ACTION_SENDTO intents. List screens are added as a CustomFragment over the
 * current activity. Video and story screens receive their data as intent extras.
 */
package kids.com.rhyme.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import kids.com.naniteremorni.R;
import kids.com.rhyme.AnalyticsApplication;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.activity.StoryActivity;
import kids.com.rhyme.activity.WebViewActivity;
import kids.com.rhyme.activity.YoutubeActivity;
import kids.com.rhyme.fragments.CustomFragment;

/**
 * Static helpers acting on the foreground activity, which every activity stores in context from
 * its onCreate and onResume.
 */
public class ActivitySwitchHelper {
    /**
     * Status codes passed as the first argument of BasicCallBack.callBack by BaseCustomAsyncClass
     * and Utils.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;

    /**
     * Public and static: setContext writes it and the helpers below read it. It is null until the
     * first setContext, so calls that dereference it before then throw NullPointerException.
     */
    public static Context context;

    public static void setContext(Context context) {
        ActivitySwitchHelper.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void rateApp() {
        // Opens this app's own store page. For package p the address is STORE_PAGE followed by p,
        // sent as a view intent.
        openStorePage(context.getPackageName());
    }

    public static void promoApp(String appId, String message) {
        // A null or empty message skips the toast; the store page opens either way.
        if (!TextUtils.isEmpty(message))
            showToast(message);
        openStorePage(appId);
    }

    private static void openStorePage(String appId) {
        openInBrowser(Urls.STORE_PAGE + appId);
    }

    public static void shareApp() {
        Util.shareApp(context);
    }

    public static boolean isAppInstalled(String packageName) {
        return Util.isAppInstalled(packageName, context);
    }

    public static void openInBrowser(String url) {
        // A plain ACTION_VIEW, so the system picks which app handles the address.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openInAppBrowser(String url, String title, boolean showAd) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // WebViewActivity reads these three extras under the same keys, and treats a missing
        // showAd as false.
        intent.putExtra("showAd", showAd);
        context.startActivity(intent);
    }

    public static void openMailIntent(String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void openMailIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // No recipient, only mailto:. The subject is the app name, which HoldersTest checks as
        // "Kids Rhymes".
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public static void trackEvent(String category, String action) {
        // Sends through the shared tracker from AnalyticsApplication, which is built on the first
        // event.
        AnalyticsApplication.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    public static void openCustomFragment(String url, String title) {
        // This two-argument form always treats the value as a feed address.
        openCustomFragment(url, title, true);
    }

    /**
     * value is a feed address when isUrl, else a playlist id. The fragment goes on the back stack,
     * so back pops it.
     */
    public static void openCustomFragment(String value, String title, boolean isUrl) {
        Bundle args = new Bundle();
        // Exactly one of the url or search keys is set, never both.
        args.putString(isUrl ? "url" : "search", value);
        args.putString("title", title);
        // The cast means the stored context must be an Activity. Adding to android.R.id.content
        // lays the fragment over the whole content area, which is where HoldersTest looks for it,
        // expecting one back-stack entry.
        CustomFragment fragment = new CustomFragment();
        fragment.setArguments(args);
        ((Activity) context).getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public static void openStoryFragment() {
        // HoldersTest expects this list screen to carry Urls.STORIES as its url and Stories as its
        // title.
        openCustomFragment(Urls.STORIES, "Stories");
    }

    /**
     * Inside YoutubeActivity the playing video is switched in place; elsewhere the player opens.
     */
    public static void openVideoActivity(String videoId, String name, String playlistJson, int position) {
        // The stored context decides the branch. The live player receives only the id and name, so
        // playlistJson and position are dropped in that case.
        if (context instanceof YoutubeActivity) {
            YoutubeActivity.changeData(videoId, name);
            return;
        }
        // These extra keys must stay in step with what the receiving activity reads.
        Intent intent = new Intent(context, YoutubeActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("name", name);
        intent.putExtra("responseJson", playlistJson);
        intent.putExtra("pos", position);
        context.startActivity(intent);
    }

    public static void openStoryActivity(String videoId, String name, String description, int position, String playlistJson) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("name", name);
        // Same keys as openVideoActivity, plus des for the description.
        intent.putExtra("des", description);
        intent.putExtra("pos", position);
        intent.putExtra("responseJson", playlistJson);
        context.startActivity(intent);
    }

    public static AdView openAdviewAd(String adUnitId) {
        // Builds a BANNER-size AdView on the current context and starts loading at once. The
        // caller still has to add the returned view to a layout before it can show.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        openAdviewAd(adView);
        return adView;
    }

    public static void openAdviewAd(AdView adView) {
        // Every call sends a fresh AdRequest with no extra settings.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With reloadOnClose a fresh ad is loaded after each close, so the ad can be shown again.
     */
    public static InterstitialAd loadInterstitial(boolean reloadOnClose) {
        final InterstitialAd interstitialAd = newInterstitial();
        if (reloadOnClose) {
            // The listener captures this same final instance, so the reload targets the ad that
            // has just closed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        // The first load is issued whether or not reloadOnClose is set; when to show the ad is
        // left to the caller.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    public static void openGoogleInterstitial() {
        final InterstitialAd interstitialAd = newInterstitial();
        // Shows the ad as soon as loading finishes, with no step needed from the caller. No
        // listener handles a failed load, so nothing shows and nothing retries.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private static InterstitialAd newInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        // Every interstitial here uses the interstitial_ad_unit_id resource.
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        return interstitialAd;
    }
}
