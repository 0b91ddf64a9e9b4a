/*
 * Tests the list screen, CustomFragment, as it opens over the home activity from category tiles,
 * from a custom button block, and directly through ActivitySwitchHelper.openCustomFragment with a
 * feed address or a playlist id. Small helpers find the fragment in android.R.id.content and pick
 * out its list, refresh spinner and title. A test can rewrite a feed through feed() and fire a
 * refresh to see the new rows. items() builds playlist answers shaped like a YouTube playlistItems
 * reply.
 */
package kids.com.rhyme;

import android.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Field;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.activity.StartMainActivity;
import kids.com.rhyme.fragments.CustomFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Category tiles and the list screen (CustomFragment) over home. */
public class ListScreenTest extends AppCase {

    private static Fragment screen(StartMainActivity home) {
        // The fragment arrives asynchronously after a tap or open call, so this polls until the
        // content container holds one.
        waitFor(() -> home.getFragmentManager().findFragmentById(android.R.id.content) != null);
        return home.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static RecyclerView list(Fragment screen) {
        return screen.getView().findViewById(R.id.cf_list);
    }

    private static SwipeRefreshLayout spinner(Fragment screen) {
        return screen.getView().findViewById(R.id.swipe_refresh_layout);
    }

    private static String title(Fragment screen) {
        return ((TextView) screen.getView().findViewById(R.id.custom_title)).getText().toString();
    }

    /**
     * Builds one item per id, in order and keeping duplicates, and every item shares one videoId
     * and is titled "Song of " plus its id. For example, items("PL1","PL2") gives two items whose
     * playlistIds are PL1 and PL2.
     */
    private static String items(String... playlistIds) {
        StringBuilder items = new StringBuilder();
        for (String id : playlistIds) {
            // The comma goes before every item except the first, which keeps the array valid JSON.
            items.append(items.length() > 0 ? "," : "").append("{\"snippet\":{\"playlistId\":\"").append(id)
                    .append("\",\"title\":\"Song of ").append(id).append("\",\"resourceId\":{\"videoId\":\"abcdefghijk\"}}}");
        }
        return "{\"items\":[" + items + "]}";
    }

    @Test
    public void categoryTileShakesThenOpensItsListAndLogsAnEvent() throws Exception {
        // The title=Songs query rides on the feed address, and the fragment must receive the whole
        // string, query included, as its url argument.
        String songs = feed("songs.json", "{\"data\":[]}") + "?title=Songs";
        StartMainActivity home = home("{\"ty\":\"cat\",\"name\":\"Songs\",\"is_custom\":true,\"custom_url\":\"" + songs + "\"}",
                "{\"ty\":\"cat\",\"name\":\"Rhymes\",\"playlist\":\"PL1\"}");
        row(first(home, 2), 0).performClick();
        // The tile shakes before it opens, so straight after the click no fragment is present yet.
        assertNull(home.getFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(songs, screen(home).getArguments().getString("url"));
        // The first Analytics log line must record the Categories category and the tile's name as
        // the action.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("category=Categories, action=Songs"));
        home.onBackPressed();
        idle();
        // Back removes the list screen, so the second tile can be tapped on the home screen again.
        assertNull(home.getFragmentManager().findFragmentById(android.R.id.content));
        row(first(home, 2), 1).performClick();
        // A playlist tile passes its playlist id as the search argument instead of a url.
        assertEquals("PL1", screen(home).getArguments().getString("search"));
    }

    @Test
    public void listScreenShowsItsFeedRefreshesAndGoesBack() throws Exception {
        String url = feed("list.json", "{\"data\":[{\"ty\":\"button\",\"text\":\"One\"}]}");
        StartMainActivity home = home("{\"ty\":\"button\",\"tag\":\"custom\",\"url\":\"" + url + "?title=Songs\",\"name\":\"Arg\"}");
        row(first(home, 1), 0).performClick();
        Fragment screen = screen(home);
        // The title comes from the address's title query, not from the block's name "Arg".
        assertEquals("Songs", title(screen));
        // Loading ends asynchronously, so the test waits for both the single row and the stopped
        // spinner.
        waitFor(() -> list(screen).getAdapter().getItemCount() == 1 && !spinner(screen).isRefreshing());
        // Detaching and re-attaching rebuilds the view, and the spinner must not come back on when
        // the data is already loaded.
        home.getFragmentManager().beginTransaction().detach(screen).commitNow();
        home.getFragmentManager().beginTransaction().attach(screen).commitNow();
        assertFalse(spinner(screen).isRefreshing());
        // The same feed is rewritten with two rows, so a refresh shows a visible change from one
        // row to two.
        feed("list.json", "{\"data\":[{\"ty\":\"button\",\"text\":\"One\"},{\"ty\":\"button\",\"text\":\"Two\"}]}");
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read and onRefresh is called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(spinner(screen))).onRefresh();
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        screen.getView().findViewById(R.id.back_button).performClick();
        idle();
        // The back button pops the list screen, leaving no back-stack entries.
        assertEquals(0, home.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void argumentTitleShowsWhenTheAddressHasNoneAndAnEmptyFeedKeepsTheSpinner() throws Exception {
        StartMainActivity home = home();
        // This address has no title query, so the title argument "Arg" is shown.
        ActivitySwitchHelper.openCustomFragment(feed("empty.json", "{\"data\":[]}"), "Arg");
        Fragment screen = screen(home);
        assertEquals("Arg", title(screen));
        // The sleep gives the empty load time to finish; a feed with no rows leaves the spinner
        // turning.
        Thread.sleep(300);
        idle();
        assertTrue(spinner(screen).isRefreshing());
    }

    @Test
    public void goparentoSwitchTogglesTheAlternateFeed() throws Exception {
        // The alternate feed is a blocks list of two and the Hindi feed a data list of one, so the
        // row count shows which feed is on screen.
        feed("goparento.com/api/v1/dev/feed", "{\"blocks\":[{\"ty\":\"button\"},{\"ty\":\"button\"}]}");
        StartMainActivity home = home();
        ActivitySwitchHelper.openCustomFragment(feed("goparento.com/hindi", "{\"data\":[{\"ty\":\"button\"}]}"), "Hindi");
        Fragment screen = screen(home);
        Switch toggle = screen.getView().findViewById(R.id.goparento_switch);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        // Checking the switch relabels it English and loads the two-row feed; unchecking restores
        // Hindi and the one-row feed.
        toggle.setChecked(true);
        assertEquals("English", toggle.getText().toString());
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        toggle.setChecked(false);
        assertEquals("Hindi", toggle.getText().toString());
        waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
    }

    @Test
    public void playlistFillsATwoColumnGridWithItsItems() throws Exception {
        // The reply has three items, two of them for PL1, and only those two are expected, so the
        // screen keeps items whose playlistId matches.
        feed("www.googleapis.com/youtube/v3/playlistItems", items("PL1", "PL2", "PL1"));
        StartMainActivity home = home();
        ActivitySwitchHelper.openCustomFragment("PL1", "Rhymes", false);
        Fragment screen = screen(home);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        assertEquals(2, ((GridLayoutManager) list(screen).getLayoutManager()).getSpanCount());
        // Rows are laid out after the adapter fills, so the test waits for row 1's view to exist.
        waitFor(() -> row(list(screen), 1) != null);
        // Row 1 is the second PL1 item, and both PL1 items are titled "Song of PL1".
        assertEquals("Song of PL1", ((TextView) row(list(screen), 1).findViewById(R.id.video_name)).getText().toString());
        assertFalse(spinner(screen).isRefreshing());
        // The language switch is hidden for playlist screens.
        assertEquals(View.GONE, screen.getView().findViewById(R.id.goparento_switch).getVisibility());
    }

    @Test
    public void emptyPlaylistToastsAndStopsTheSpinnerWhileAFailedAnswerDoesNeither() throws Exception {
        // The reply has no PL1 item, so the filtered list is empty; the screen toasts and stops
        // the spinner.
        feed("www.googleapis.com/youtube/v3/playlistItems", items("PL2"));
        StartMainActivity home = home();
        ActivitySwitchHelper.openCustomFragment("PL1", "Rhymes", false);
        Fragment screen = screen(home);
        waitFor(() -> !spinner(screen).isRefreshing());
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(screen).getAdapter().getItemCount());
        // A body that is not JSON must neither toast nor stop the spinner.
        feed("www.googleapis.com/youtube/v3/playlistItems", "not json");
        // The reset makes the later null check see only toasts from the second open.
        ShadowToast.reset();
        ActivitySwitchHelper.openCustomFragment("PL1", "Rhymes", false);
        Thread.sleep(300);
        idle();
        // The second open replaces the content fragment, so it is looked up again rather than
        // reusing screen.
        CustomFragment second = (CustomFragment) home.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(spinner(second).isRefreshing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
