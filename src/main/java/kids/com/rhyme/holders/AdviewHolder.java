/*
 * Fills a RecyclerView row with an ad described by a JSON block. fill reads company, type and cat.
 * For the admob company, banner types get an AdView from ActivitySwitchHelper, placed in the
 * placeholder frame. Native types store cat in adCat and start an AdLoader that asks for both
 * app-install and content ads. Whichever native ad arrives is inflated into a layout, populated by
 * populateAppInstallAdView or populateContentAdView and swapped into the same placeholder,
 * replacing what was shown before. Blocks whose company lacks "admob" leave the row as it was.
 */
package kids.com.rhyme.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;

import org.json.JSONObject;

public class AdviewHolder extends RecyclerView.ViewHolder {

    /**
     * The inflater comes from the application-wide ActivitySwitchHelper.context rather than from
     * itemView, and adPlaceholder is the frame every ad path empties and refills.
     */
    public AdviewHolder(View itemView) {
        super(itemView);
        TAG = "fb";
        this.view = itemView;
        adview = view.findViewById(R.id.unit_adview);
        inflater = (LayoutInflater) ActivitySwitchHelper.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
    }

    private NativeAd nativeAd;
    RelativeLayout nativeContainer;
    private AdView adview;
    private final String TAG;

    LayoutInflater inflater;
    FrameLayout adPlaceholder;
    public String adId;


    private View view;
    /**
     * Picks the app-install layout: 1 selects the small layout, 2 the very small one, and any
     * other value the full one. showNativeAd sets it before each load, so a load uses the value
     * current when its ad arrives.
     */
    private int adCat = 1;

    /**
     * Registers each asset view with the NativeAppInstallAdView, fills them from the ad, and
     * chooses between media view and still image. setNativeAd is called last, after every asset
     * view has been registered and filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        nativeContainer = adView.findViewById(R.id.relative_native);

        // Video ads use the media view, all others the main image.
        if (vc.hasVideoContent()) {
            // Video ads play in the MediaView and the still image is hidden; otherwise the roles
            // are swapped.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();


        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // With no images the ImageView keeps whatever it had from the inflated layout.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());

            }
        }

        // The price is hidden only when the ad has none and the layout actually contains a price
        // view.
        if (nativeAppInstallAd.getPrice() == null && adView.getPriceView() != null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        }


        adView.setNativeAd(nativeAppInstallAd);


    }


    /**
     * Fills a NativeContentAdView the same way. The logo is optional and is made INVISIBLE when
     * absent, which keeps its space in the layout instead of collapsing it.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Builds one AdLoader with the ad unit id from string resources and registers a listener for
     * each requested format; it returns early when neither format is wanted. Videos start muted.
     * The failure callback is empty, so a failed load leaves the placeholder with its current
     * contents.
     */
    private void refreshAd(boolean nativeApp, boolean content) {
        if (!nativeApp && !content) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(ActivitySwitchHelper.context, ActivitySwitchHelper.context.getString(R.string.native_key_neeraj));
        if (nativeApp) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

                    NativeAppInstallAdView appInstallAdView = null;

                    if (adCat == 1){
                        appInstallAdView = (NativeAppInstallAdView)inflater.inflate(R.layout.native_layout_installed_small
                                , null);}
                    else if (adCat == 2){
                        appInstallAdView = (NativeAppInstallAdView)inflater.inflate(R.layout.native_layout_installed_very_small
                                , null);}
                    else {
                        appInstallAdView = (NativeAppInstallAdView)inflater.inflate(R.layout.native_layout_installed
                                , null);}

                    populateAppInstallAdView(nativeAppInstallAd, appInstallAdView);
                    // The frame is cleared before adding, so a recycled holder shows only the
                    // newest ad.
                    adPlaceholder.removeAllViews();

                    adPlaceholder.addView(appInstallAdView);

                }
            });

        }

        if (content) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    // The frame is looked up again through itemView by the same id as
                    // adPlaceholder, so both listeners target the same container.
                    FrameLayout frameLayout = itemView.findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) inflater
                            .inflate(R.layout.native_layout_content, null);
                    populateContentAdView(nativeContentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Always requests both native formats; cat only changes which app-install layout is inflated.
     */
    private void showNativeAd(int cat) {
        adCat = cat;
        refreshAd(true, true);
    }

    /**
     * For example {"company":"admob","type":"native","cat":2} calls showNativeAd(2) and later
     * inflates the very small install layout. A missing company counts as admob. The type test
     * reads "type" without a default, so a block with no type takes the banner path.
     */
    public void fill(JSONObject jsonObject) {

        String company = jsonObject.optString("company", "admob");
        int cat = jsonObject.optInt("cat", 1);

        if (company.contains("admob")) {
            if (jsonObject.optString("type").contains("native")) {

                showNativeAd(cat);

            } else {

                adId = ActivitySwitchHelper.context.getString(R.string.banner_ad_bro);
                // The banner AdView comes from ActivitySwitchHelper and replaces the one found in
                // the constructor before it goes into the frame.
                adview = ActivitySwitchHelper.openAdviewAd(adId);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adview);

            }
        }

    }
}
