// Stand-in for the Google Mobile Ads SDK: a content native ad with fixed texts and colour images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public CharSequence getHeadline() {
        return "Ad headline";
    }

    public CharSequence getBody() {
        return "Ad body";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public CharSequence getAdvertiser() {
        return "Advertiser";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Color.LTGRAY));
    }

    public Image getLogo() {
        return new Image(Color.GREEN);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
