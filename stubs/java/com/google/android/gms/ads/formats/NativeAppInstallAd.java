// Stand-in for the Google Mobile Ads SDK: an app-install native ad with fixed texts and colour images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    private final VideoController videoController = new VideoController();

    public CharSequence getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return new Image(Color.GREEN);
    }

    public CharSequence getPrice() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
