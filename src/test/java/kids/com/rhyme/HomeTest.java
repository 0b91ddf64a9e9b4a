/*
 * Robolectric checks of the home activity: the layout of offline tiles, feed rows and bottom
 * banner, and what its rate, share, ad and back controls start or show. Each test builds the
 * screen through the AppCase helpers and acts on one view. It then inspects the started intent,
 * the latest dialog or the number of interstitials shown.
 */
package kids.com.rhyme;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import kids.com.naniteremorni.R;
import kids.com.rhyme.activity.StartMainActivity;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppCase {
    /**
     * Both the rate and share tests expect this exact address, and the share text must contain it
     * verbatim.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=kids.com.naniteremorni";

    @Test
    public void homeShowsOfflineTilesThenFeedBlocksAndABannerAtTheBottom() throws Exception {
        // Both button blocks are expected in one list, in the order given, so row 1 of it reads
        // Stories.
        StartMainActivity home = home("{\"ty\":\"button\",\"text\":\"Songs\"}", "{\"ty\":\"button\",\"text\":\"Stories\"}");
        // Row 0 of the home list is the offline tile strip, and it holds eight tiles whatever the
        // feed contains.
        assertEquals(8, ((UniversalRecyclerView) row(rows(home), 0)).getAdapter().getItemCount());
        UniversalRecyclerView first = first(home, 2);
        assertEquals("Stories", ((Button) row(first, 1)).getText().toString());
        LinearLayout parent = home.findViewById(R.id.parent);
        // The banner must be the last child of the parent layout, so it sits below everything
        // else.
        assertTrue(parent.getChildAt(parent.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        home().findViewById(R.id.rate_us).performClick();
        // nextStarted reads back the intent that the click started, and no activity is actually
        // launched.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void shareSendsTheAppNameAndStoreAddressInAChooser() throws Exception {
        home().findViewById(R.id.share_app).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Kids Rhymes") && text.contains(STORE));
    }

    @Test
    public void adButtonShowsAnInterstitial() throws Exception {
        home().findViewById(R.id.show_ad).performClick();
        // The interstitial appears asynchronously, so the test polls for it instead of asserting
        // at once.
        waitFor(() -> interstitialsShown() == 1);
    }

    @Test
    public void backAsksBeforeClosingAndCancelShowsAnInterstitial() throws Exception {
        StartMainActivity home = home();
        home.onBackPressed();
        // Back does not finish the activity straight away; it opens a confirm dialog, which is the
        // latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close this App ?",
                ((TextView) dialog.findViewById(R.id.textView_title)).getText().toString());
        // The dialog carries exactly one ad view in its unit_adview slot.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.unit_adview)).getChildCount());
        dialog.findViewById(R.id.cancel_button).performClick();
        waitFor(() -> interstitialsShown() == 1);
        // Cancel must dismiss the dialog and keep the activity open, while still showing the
        // interstitial.
        assertFalse(dialog.isShowing() || home.isFinishing());
        home.onBackPressed();
        // A second back press opens a fresh dialog, and its next button is the confirm that
        // finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.next_button).performClick();
        assertTrue(home.isFinishing());
    }
}
