/*
 * Each test puts blocks into home's feed row and waits for them with first. It then taps views and
 * checks the intent that starts, or the toast, dialog or list screen that appears. install adds a
 * single app, x.app, with a launcher activity, so x.app counts as installed and y.app does not.
 * rebind replaces a block in place to check that a reused holder undoes what the earlier block
 * set.
 */
package kids.com.rhyme;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.Urls;
import kids.com.rhyme.activity.StartMainActivity;
import kids.com.rhyme.activity.StoryActivity;
import kids.com.rhyme.activity.WebViewActivity;
import kids.com.rhyme.activity.YoutubeActivity;
import kids.com.rhyme.fragments.CustomFragment;
import kids.com.rhyme.universalRecycler.UniversalRecyclerAdapter;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static android.content.Intent.ACTION_CHOOSER;
import static android.content.Intent.ACTION_SENDTO;
import static android.content.Intent.ACTION_VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Feed rows (promo, app, button, video, ad) tapped on home; the blocks use the lenient JSON the app's parser reads. */
public class HoldersTest extends AppCase {
    /**
     * The expected prefix of store addresses, which a package name follows. It has the same value
     * as Urls.STORE_PAGE.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * The promo image id, which is the tap target in promo rows.
     */
    static final int P = R.id.promo_image;

    /** Installs x.app with a launcher activity, which it returns. */
    static ComponentName install() {
        // Registering a launcher intent filter lets a launch intent for x.app resolve to this
        // component.
        ComponentName main = new ComponentName("x.app", "x.app.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return main;
    }

    static View at(UniversalRecyclerView list, int i, int id) {
        return row(list, i).findViewById(id);
    }

    static void is(String action, String data, Intent intent) {
        // Comparing the action and data as one string puts both in any failure message.
        assertEquals(action + " " + data, intent.getAction() + " " + intent.getDataString());
    }

    /** Binds the holder of row i again, now to block. */
    static void rebind(UniversalRecyclerView list, int i, String block) throws Exception {
        ((UniversalRecyclerAdapter) list.getAdapter()).getBlocks().set(i, new JSONObject(block));
        // With a payload the same holder is bound again rather than swapped for a new one, so
        // anything left from the old block would still show.
        list.getAdapter().notifyItemChanged(i, "again");
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps view and checks the list screen it adds over home, then goes back. */
    static void listScreen(StartMainActivity home, View view, String url, String title) {
        view.performClick();
        idle();
        // Exactly one back-stack entry means the tap added one list screen.
        assertEquals(1, home.getFragmentManager().getBackStackEntryCount());
        CustomFragment list = (CustomFragment) home.getFragmentManager().findFragmentById(android.R.id.content);
        // The screen's url argument and its custom_title text must match the block's url and name.
        assertEquals(url, list.getArguments().getString("url"));
        assertEquals(title, text(list.getView().findViewById(R.id.custom_title)));
        // Back pops the fragment, leaving home ready for the next tap.
        home.onBackPressed();
        idle();
    }

    @Test
    public void promoTapFollowsItsTag() throws Exception {
        ComponentName app = install();
        StartMainActivity home = home("{ty:'pv',tag:'store',app_id:'x.app'}",
                "{ty:'pv',tag:'store product',app_id:'y.app',message:'Get it',url:'https://p'}",
                "{ty:'pv',tag:'product',url:'https://p'}", "{ty:'pv',tag:'contact',mail:'a@b.c'}",
                "{ty:'pv',tag:'shareapp'}", "{ty:'pv',tag:'custom',url:'https://t/l',name:'Songs'}");
        UniversalRecyclerView l = first(home, 6);
        // A store promo for installed x.app launches that app. The store product promo for y.app,
        // which is not installed, opens its store page and shows its message as a toast.
        assertEquals(app, tap(at(l, 0, P)).getComponent());
        is(ACTION_VIEW, STORE + "y.app", tap(at(l, 1, P)));
        assertEquals("Get it", ShadowToast.getTextOfLatestToast());
        // product opens the url as a view intent, contact mails the given address, shareapp brings
        // up a chooser, and custom opens a list screen titled with its name.
        is(ACTION_VIEW, "https://p", tap(at(l, 2, P)));
        is(ACTION_SENDTO, "mailto:a@b.c", tap(at(l, 3, P)));
        assertEquals(ACTION_CHOOSER, tap(at(l, 4, P)).getAction());
        listScreen(home, at(l, 5, P), "https://t/l", "Songs");
    }

    @Test
    public void promoSizeFitAndHiddenPromos() throws Exception {
        install();
        // Three promos: one with a size and fit, then two hidden ones, for installed x.app and for
        // y.app.
        UniversalRecyclerView l = first(home("{ty:'pv',height:120,width:200,scale_type:'fit'}",
                "{ty:'pv',visible:false,tag:'store',app_id:'x.app'}",
                "{ty:'pv',visible:false,tag:'store',app_id:'y.app'}"), 3);
        ImageView image = (ImageView) at(l, 0, P);
        // width and height are applied unchanged as the layout size, 200 by 120, and scale_type
        // fit maps to FIT_XY.
        assertEquals("200x120", image.getLayoutParams().width + "x" + image.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        // The hidden promo for installed x.app is GONE. The one for y.app still shows, but tapping
        // it starts nothing.
        assertEquals(View.GONE, row(l, 1).getVisibility());
        assertEquals(View.VISIBLE, row(l, 2).getVisibility());
        at(l, 2, P).performClick();
        idle();
        assertNull(nextStarted());
        // Binding the gone row to a plain promo must make it visible again.
        rebind(l, 1, "{ty:'pv'}");
        assertEquals(View.VISIBLE, row(l, 1).getVisibility());
    }

    @Test
    public void appRowLaunchesOffersDownloadOrBrowses() throws Exception {
        ComponentName app = install();
        UniversalRecyclerView l = first(home("{ty:'app',app_id:'x.app'}", "{ty:'app',app_id:'y.app'}",
                "{ty:'app',url:'https://p'}", "{ty:'app',url:'https://p',webview:true,name:'Shop'}"), 4);
        // Installed x.app launches. y.app instead asks through a download dialog, whose next
        // button opens its store page.
        assertEquals(app, tap(row(l, 0)).getComponent());
        row(l, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to download this App ?", text(dialog.findViewById(R.id.textView_title)));
        is(ACTION_VIEW, STORE + "y.app", tap(dialog.findViewById(R.id.next_button)));
        // Opening the dialog again and cancelling it leads to exactly one interstitial.
        row(l, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        waitFor(() -> interstitialsShown() == 1);
        // A url row opens a view intent. With webview true it opens WebViewActivity instead, with
        // the url and with name as the title.
        is(ACTION_VIEW, "https://p", tap(row(l, 2)));
        Intent web = tap(row(l, 3));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://p Shop", web.getStringExtra("url") + " " + web.getStringExtra("title"));
    }

    @Test
    public void buttonsMailShareAndOpenListScreens() throws Exception {
        StartMainActivity home = home("{ty:'button',tag:'contact',mail:'a@b.c'}", "{ty:'button',tag:'contact'}",
                "{ty:'button',tag:'share'}", "{ty:'button',tag:'custom_share',url:'https://t/l',name:'Songs'}",
                "{ty:'button',tag:'stories',text:'Stories',text_size:30}");
        UniversalRecyclerView l = first(home, 5);
        // contact with a mail address opens that address; the assertNull checks that the tap
        // started only one activity.
        is(ACTION_SENDTO, "mailto:a@b.c", tap(row(l, 0)));
        assertNull(nextStarted());
        // contact without a mail address opens a bare mailto with the app name as subject.
        Intent mail = tap(row(l, 1));
        is(ACTION_SENDTO, "mailto:", mail);
        assertEquals("Kids Rhymes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(ACTION_CHOOSER, tap(row(l, 2)).getAction());
        listScreen(home, row(l, 3), "https://t/l", "Songs");
        Button stories = (Button) row(l, 4);
        assertEquals("Stories", text(stories));
        // text_size is read as sp, so 30 becomes 30 times scaledDensity in pixels.
        assertEquals(30 * home.getResources().getDisplayMetrics().scaledDensity, stories.getTextSize(), 0.01);
        // stories opens the STORIES feed, titled Stories.
        listScreen(home, stories, Urls.STORIES, "Stories");
    }

    @Test
    public void videoCardsSizeByKindAndOpenStoryOrPlayer() throws Exception {
        UniversalRecyclerView l = first(home("{ty:'yy',bottom:true,videoId:'a'}", "{ty:'yy',videoId:'b'}",
                "{ty:'yy',tag:'story',videoId:'c'}"), 3);
        String sizes = "";
        for (int i = 0; i < 3; i++) {
            ViewGroup.LayoutParams card = at(l, i, R.id.video_layout).getLayoutParams();
            // Only the width is recorded for the bottom card; the others add their height. With
            // integer division, 411/5 = 82, 411/2 - 50 = 205 - 50 = 155, 2000/6 = 333 and 2000/3 =
            // 666.
            sizes += card.width + (i > 0 ? "x" + card.height : "") + " ";
        }
        // screen 411 x 2000 px: bottom 411/5 wide, regular 411/2-50 by 2000/6, story 411 by 2000/3
        assertEquals("82 155x333 411x666 ", sizes);
        // Story cards hide the play icon and open StoryActivity; other cards open YoutubeActivity.
        assertEquals(View.GONE, at(l, 2, R.id.play_img).getVisibility());
        assertEquals(StoryActivity.class.getName(), tap(at(l, 2, R.id.video_layout)).getComponent().getClassName());
        assertEquals(YoutubeActivity.class.getName(), tap(at(l, 1, R.id.video_layout)).getComponent().getClassName());
        // Binding the story holder to a regular card must show the play icon again.
        rebind(l, 2, "{ty:'yy',videoId:'d'}");
        assertEquals(View.VISIBLE, at(l, 2, R.id.play_img).getVisibility());
    }

    @Test
    public void adRowsShowBannerOrNativeLayoutByCatOnlyForAdmob() throws Exception {
        // rows 0 px tall at first layout go before the banner: a 0 px row after a full list is not laid out
        UniversalRecyclerView l = first(home("{ty:'ad',company:'fb',type:'banner'}",
                "{ty:'ad',type:'native',cat:1}", "{ty:'ad',type:'native',cat:2}",
                "{ty:'ad',type:'native',cat:3}", "{ty:'ad'}"), 5);
        // The fb banner row gets nothing in its placeholder, while the plain ad row at position 4
        // gets a banner AdView.
        assertEquals(0, ((ViewGroup) at(l, 0, R.id.fl_adplaceholder)).getChildCount());
        AdView banner = (AdView) ((ViewGroup) at(l, 4, R.id.fl_adplaceholder)).getChildAt(0);
        assertEquals("Ad", text(banner.getChildAt(0)));
        // the ad stand-in hands over app-install and content ads in turn: bind twice, logging what each placeholder gets
        Map<View, List<View>> added = new HashMap<>();
        // Records every view added to each placeholder, keyed by placeholder, across both binds.
        ViewGroup.OnHierarchyChangeListener log = new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        };
        for (int i = 1; i < 4; i++)
            ((ViewGroup) at(l, i, R.id.fl_adplaceholder)).setOnHierarchyChangeListener(log);
        for (int pass = 1; pass <= 2; pass++) {
            // A copy for the lambda. Pass n waits until each of the three native placeholders has
            // received n views.
            int loads = pass;
            // Binding every row again requests a new native ad for each placeholder.
            l.getAdapter().notifyDataSetChanged();
            waitFor(() -> added.values().stream().filter(got -> got.size() == loads).count() == 3);
        }
        int[] imageHeights = {100, 60, 160}; // app-install layouts by cat: small, very small, full
        for (int i = 1; i < 4; i++) {
            ViewGroup place = (ViewGroup) at(l, i, R.id.fl_adplaceholder);
            List<View> got = added.get(place);
            // Which of the two added views is the app-install one depends on the order the ads
            // arrived in, so it is found by its type.
            int install = got.get(0) instanceof NativeAppInstallAdView ? 0 : 1;
            assertEquals(imageHeights[i - 1], got.get(install).findViewById(R.id.appinstall_image).getLayoutParams().height);
            assertEquals("Ad headline", text(got.get(1 - install).findViewById(R.id.contentad_headline)));
            // After two loads each placeholder holds one child, the second view added, so a new ad
            // replaces the old one.
            assertEquals(1, place.getChildCount());
            assertEquals(got.get(1), place.getChildAt(0));
        }
    }
}
