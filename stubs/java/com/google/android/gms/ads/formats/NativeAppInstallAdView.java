// Stand-in for the Google Mobile Ads SDK: the root view of an app-install ad, holding its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private View icon;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View v) {
        icon = v;
    }

    public View getIconView() {
        return icon;
    }

    public void setMediaView(MediaView v) {
    }

    public View getPriceView() {
        return null;
    }
}
