// Stand-in for the Google Mobile Ads SDK: a banner view that shows a plain placeholder bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Unlike the SDK, which fetches a banner, this always shows a fixed 50 dp labelled bar and
     * reports onAdLoaded, never a failure.
     */
    public void loadAd(AdRequest request) {
        TextView bar = new TextView(getContext());
        bar.setText("Ad");
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.rgb(66, 133, 244));
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        removeAllViews();
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }
}
