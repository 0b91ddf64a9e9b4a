// Stand-in for the Google Mobile Ads SDK: the root view of a content ad, holding its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View logo, advertiser;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View v) {
        logo = v;
    }

    public View getLogoView() {
        return logo;
    }

    public void setAdvertiserView(View v) {
        advertiser = v;
    }

    public View getAdvertiserView() {
        return advertiser;
    }
}
