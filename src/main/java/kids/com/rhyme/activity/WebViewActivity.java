/*
 * Registers itself with ActivitySwitchHelper in both onCreate and onResume, so helper calls made
 * while it is in front start from it. It then copies the title extra to the window title and a
 * TextView, and loads the url extra into its WebView.
 */
package kids.com.rhyme.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;

/**
 * In-app browser: shows the "title" extra and loads the "url" extra, with a banner when "showAd".
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ActivitySwitchHelper.setContext(this);

        String title = getIntent().getStringExtra("title");
        // The same title goes to the activity title and to the web_title text view.
        setTitle(title);
        TextView titleView = findViewById(R.id.web_title);
        titleView.setText(title);

        WebView webView = findViewById(R.id.web_view);
        // keeps links and redirects inside this view
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));

        // The banner view already exists in the layout. It is made visible and loaded only when
        // showAd is true, which openInAppBrowser sets.
        if (getIntent().getBooleanExtra("showAd", false)) {
            AdView adView = findViewById(R.id.web_adview);
            adView.setVisibility(View.VISIBLE);
            ActivitySwitchHelper.openAdviewAd(adView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume makes this activity the helper's context once more after
        // another screen replaced it.
        ActivitySwitchHelper.setContext(this);
    }
}
