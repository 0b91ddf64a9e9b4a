// Stand-in for the Google Mobile Ads SDK: the root view of a native ad, holding its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, image;

    public NativeAdView(Context context, AttributeSet attrs) {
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

    public void setImageView(View v) {
        image = v;
    }

    public View getImageView() {
        return image;
    }

    /**
     * Does nothing here; the SDK ties the ad to this view to track impressions and clicks.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
