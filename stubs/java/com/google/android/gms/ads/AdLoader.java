// Stand-in for the Google Mobile Ads SDK: loads stand-in native ads, one per load; when both
// formats are asked for, app-install and content ads take turns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private static int loads;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the SDK, no network request is made; with both listeners set, a static count
            // shared by all loaders alternates the formats, app-install first.
            if (builder.appInstall != null && (builder.content == null || loads++ % 2 == 0)) {
                builder.appInstall.onAppInstallAdLoaded(new NativeAppInstallAd());
            } else if (builder.content != null) {
                builder.content.onContentAdLoaded(new NativeContentAd());
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
        private NativeContentAd.OnContentAdLoadedListener content;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstall = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            content = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
