/*
 * Home screen that shows the rhyme list, acts on notification extras and offers rate, share and ad
 * buttons. onCreate registers this activity with ActivitySwitchHelper before any helper call,
 * fills the UniversalRecyclerView from two locally built JSON descriptors, passes the intent to
 * handleNotification when a "tag" extra is present, and then appends a banner AdView to the parent
 * layout. The helper's context is shared static state, so onResume sets it back after other
 * activities replace it. Back presses pop fragments first and otherwise ask for confirmation in a
 * dialog.
 */
package kids.com.rhyme.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.CheckNetwork;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BaseCustomAsyncClass;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView rateUsButton;
    ImageView shareAppButton;
    ImageView showAdButton;
    ImageView unlockLiveButton;
    TextView noConnectionText;
    RelativeLayout mainLayout;
    /**
     * Root LinearLayout: it receives the banner AdView at its end and is the inflation parent for
     * the exit dialog layout.
     */
    private LinearLayout parent;
    /**
     * Hidden while offline and made visible again by loadRhymeList.
     */
    UniversalRecyclerView rhymeRecyclerView;

    /**
     * Called from onPostCreate; a theme without an action bar gives null, which is skipped.
     */
    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    private void loadDataOnBottom(String url, final UniversalRecyclerView recyclerView) {
        BasicCallBack cb = new BasicCallBack() {
            @Override
            public void callBack(int statusCode, Object data) {

                if (statusCode == ActivitySwitchHelper.STATUS_SUCCESS) {
                    ArrayList<JSONObject> rhymeList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray();

                    JSONObject rhymesJson = (JSONObject) data;
                    try {
                        jsonArray = rhymesJson.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rhyme = jsonArray.getJSONObject(i);
                            rhymeList.add(rhyme);
                        }
                        recyclerView.addToListEnd(rhymeList);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        new BaseCustomAsyncClass(cb, url)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{null, null, null});
    }


    /**
     * Retry path: when offline it hides the list, shows the message and makes the message itself
     * clickable, so a tap on no_connection comes back here; when online it rebuilds the list and
     * hides the message. onCreate calls loadRhymeList directly and does not go through this check.
     */
    void loadContentOrShowError() {
        if (!CheckNetwork.isInternetAvailable(StartMainActivity.this)) {
            rhymeRecyclerView.setVisibility(View.GONE);
            noConnectionText.setVisibility(View.VISIBLE);
            noConnectionText.setOnClickListener(this);
        } else {
            loadRhymeList();
            noConnectionText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list from two descriptors rather than from fetched data: the "g"/"one" entry
     * first, then the "v"/"first" entry, which also carries a "load" address. Both are added only
     * after every put succeeds, so on a JSONException the list stays empty and fill receives zero
     * items. Making the view visible undoes the GONE set while offline.
     */
    void loadRhymeList() {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONObject feedSection = new JSONObject();

        JSONObject offlineSection = new JSONObject();
        try {
            offlineSection.put("ty", "rv");
            offlineSection.put("type", "g");
            offlineSection.put("tag", "one");

            feedSection.put("ty", "rv");
            feedSection.put("type", "v");
            feedSection.put("tag", "first");
            feedSection.put("load", "https://www.jasonbase.com/things/2dP7.json");
            list.add(offlineSection);
            list.add(feedSection);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        rhymeRecyclerView.fill(list);
        rhymeRecyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Dispatches on the "tag" extra and passes "message" on as the url or package id and "title"
     * as the video name. The first three tags must match exactly, and the rest are substring
     * tests, so "promo_summer" reaches the promo branch. Tests run in order, so a tag containing
     * both "instagram" and "web" takes the instagram branch. With no extras, type stays the empty
     * string and nothing happens.
     */
    public void handleNotification() {
        String type = "";
        String url = "";
        String videoName = "";
        // When extras exist, missing keys give null rather than the empty defaults, and the null
        // checks below cover that.
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("tag", null);
            url = getIntent().getExtras().getString("message", null);
            videoName = getIntent().getExtras().getString("title", null);
        }
        if (type != null) {
            if (type.equals("video")) {
                if (url != null)

                    Util.watchYoutubeVideo(url, StartMainActivity.this);
            } else if (type.equals("videoinapp")) {
                // Plays inside the app only when the YouTube app package is installed and
                // otherwise falls back to watchYoutubeVideo.
                if (Util.isAppInstalled("com.google.android.youtube", StartMainActivity.this)) {
                    if (videoName != null) {
                        Util.openVideoActivity(StartMainActivity.this, url, videoName);
                    } else {
                        Util.openVideoActivity(StartMainActivity.this, url, "Latest Best Videos");
                    }
                } else {
                    Util.watchYoutubeVideo(url, StartMainActivity.this);
                }
            } else if (type.equals("rate")) {
                if (Util.isAppInstalled("com.android.vending", StartMainActivity.this)) {
                           ActivitySwitchHelper.rateApp();
                } else {
                    Intent intent = new Intent(StartMainActivity.this, StartMainActivity.class);
                    startActivity(intent);
                }
            } else if (type.contains("instagram")) {
                if (Util.isAppInstalled("com.instagram.android", StartMainActivity.this)) {
                    if (url != null) {
                        Util.openInstagram(url, StartMainActivity.this);
                    }
                }
            } else if (type.contains("promo")) {
                if (Util.isAppInstalled("com.android.vending", StartMainActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (url != null) {
                        intent.setData(Uri.parse("market://details?id=" + url));
                    } else {
                        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StartMainActivity.this, StartMainActivity.class);
                    startActivity(intent);
                }
            } else if (type.contains("web")) {
                ActivitySwitchHelper.openInBrowser(url);
            }
        }
    }


    /**
     * Uses the platform fragment manager, not the support one, so only fragments added through it
     * are popped.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            openExitDialogBox(parent);
        }
    }

    /**
     * One listener serves all the buttons and the no-connection text, chosen by view id. The text
     * only gets this listener after loadContentOrShowError has found no network.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rate_us) {
            ActivitySwitchHelper.rateApp();

        } else if (v.getId() == R.id.share_app) {
            ActivitySwitchHelper.shareApp();
        } else if (v.getId() == R.id.no_connection) {
            loadContentOrShowError();
        } else if (v.getId() == R.id.unlock_live) {
            // no action for this button
        } else if (v.getId() == R.id.show_ad) {
            ActivitySwitchHelper.openGoogleInterstitial();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhymes);


        // Stores this activity as the helper's shared context, which openExitDialogBox reads. It
        // is done first so that the helper calls below see this activity.
        ActivitySwitchHelper.setContext(StartMainActivity.this);
        MobileAds.initialize(this, getString(R.string.publisher_id));// initialize google ads
        parent = findViewById(R.id.parent);
        rateUsButton = findViewById(R.id.rate_us);
        shareAppButton = findViewById(R.id.share_app);
        showAdButton = findViewById(R.id.show_ad);
        unlockLiveButton = findViewById(R.id.unlock_live);
        noConnectionText = findViewById(R.id.no_connection);
        rhymeRecyclerView = findViewById(R.id.rhyme_rv);
        mainLayout = findViewById(R.id.rl_view);


        rateUsButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);

        showAdButton.setOnClickListener(this);
        unlockLiveButton.setOnClickListener(this);


        loadRhymeList(); //load Rhymes list//


        // Only a non-null "tag" triggers handling, and the list is already loaded, so the
        // notification action opens on top of a filled screen.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("tag", null) != null)
            handleNotification();

        // This overload builds the AdView from an ad unit string and returns it; it is added after
        // the views from the layout.
        AdView adView = ActivitySwitchHelper.openAdviewAd(getString(R.string.banner_ad_bro));
        parent.addView(adView);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other activities overwrite the shared helper context in their own onCreate and onResume.
        // Setting it again here means the exit dialog and the button actions use this activity
        // when it returns to the front.
        ActivitySwitchHelper.setContext(StartMainActivity.this);
    }

    /**
     * Inflates with viewGroup as the parent but without attaching, so its layout params apply and
     * the view is not added. The window attributes are copied first, so only width and height
     * change, to full width and content height.
     */
    public void openExitDialogBox(ViewGroup viewGroup) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(ActivitySwitchHelper.context).inflate(R.layout.custom_dialog, viewGroup, false);
        final Dialog dialog = new Dialog(ActivitySwitchHelper.context);
        dialog.setContentView(layout);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialog.show();
        TextView textView = layout.findViewById(R.id.textView_title);
        textView.setText("Do you want to close this App ?");

        TextView next = layout.findViewById(R.id.next_button);
        TextView cancel = layout.findViewById(R.id.cancel_button);
        AdView adView = layout.findViewById(R.id.unit_adview);
        // Loads an ad into the AdView already in the dialog layout, unlike the onCreate overload,
        // which creates one.
        ActivitySwitchHelper.openAdviewAd(adView);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Calls the superclass handler directly. Going through this class's onBackPressed
                // would just open the dialog again instead of leaving.
                StartMainActivity.super.onBackPressed();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling keeps the app open and shows an interstitial.
                ActivitySwitchHelper.openGoogleInterstitial();


            }
        });
    }

}
