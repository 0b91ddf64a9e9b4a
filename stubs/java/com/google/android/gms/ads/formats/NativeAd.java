// Stand-in for the Google Mobile Ads SDK: base of the native ads and their images.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public static class Image {
        private final Drawable drawable;

        Image(int color) {
            drawable = new ColorDrawable(color);
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
