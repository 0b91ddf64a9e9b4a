// Stand-in for the Google Mobile Ads SDK: base of the native ads and their images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    /**
     * Fixed texts and one grey colour image replace a served ad's assets.
     */
    public CharSequence getHeadline() {
        return "Ad headline";
    }

    public CharSequence getBody() {
        return "Ad body";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Color.LTGRAY));
    }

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
