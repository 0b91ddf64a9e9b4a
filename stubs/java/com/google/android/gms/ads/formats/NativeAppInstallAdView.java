// Stand-in for the Google Mobile Ads SDK: the root view of an app-install ad, holding its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View headline, body, callToAction, icon, image;
    private MediaView media;
    private NativeAd ad;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) {
        headline = v;
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setBodyView(View v) {
        body = v;
    }

    public View getBodyView() {
        return body;
    }

    public void setCallToActionView(View v) {
        callToAction = v;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public void setIconView(View v) {
        icon = v;
    }

    public View getIconView() {
        return icon;
    }

    public void setImageView(View v) {
        image = v;
    }

    public void setMediaView(MediaView v) {
        media = v;
    }

    public View getPriceView() {
        return null;
    }

    public void setNativeAd(NativeAd nativeAd) {
        ad = nativeAd;
    }
}
