// Stand-in for the Google Mobile Ads SDK: a content native ad with fixed texts and colour images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

public class NativeContentAd extends NativeAd {
    public CharSequence getCallToAction() {
        return "Open";
    }

    public CharSequence getAdvertiser() {
        return "Advertiser";
    }

    public Image getLogo() {
        return new Image(Color.GREEN);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
