/*
 * Fills the home list from feed files written during each test and checks what
 * UniversalRecyclerAdapter shows. The tests cover which keys hold blocks, which block types get
 * rows, paging through next, and how row blocks choose their layout managers. show refills home's
 * list from an address and waits for a row count. settle gives background work half a second so
 * that any unexpected change would show.
 */
package kids.com.rhyme;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import kids.com.naniteremorni.R;
import kids.com.rhyme.universalRecycler.UniversalRecyclerAdapter;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** UniversalRecyclerAdapter and RecyclerViewHolder, filled from feed addresses. */
public class FeedListTest extends AppCase {

    /** The home list, refilled from url. */
    private static UniversalRecyclerView show(String url, int rows) throws Exception {
        // Starts a fresh home on each call and refills its top list.
        UniversalRecyclerView list = rows(home());
        list.fill(url);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String button(String text) {
        return "{\"ty\":\"button\",\"text\":\"" + text + "\"}";
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of a 50 ms sleep followed by idle. It is used where a test asserts that
        // nothing more arrives, so there is no condition to wait on.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String text(RecyclerView list, int position) {
        return ((Button) row(list, position)).getText().toString();
    }

    @Test
    public void blocksShowInTheirRowsAndTheNextPageLoadsOnceAtTheEnd() throws Exception {
        // Page two's next points back at itself, so further scrolling must not add it again.
        String page2 = feed("p2.json", "{\"data\":[" + button("Last") + "],\"next\":\"https://t/p2.json\"}");
        StringBuilder blocks = new StringBuilder();
        // 40 buttons interleaved with 40 blocks of the unknown type zz. Adding the final cat block
        // gives 81 blocks, yet 41 rows are expected, so the zz blocks are not shown.
        for (int i = 0; i < 40; i++) {
            blocks.append(button("B" + i)).append(",{\"ty\":\"zz\"},");
        }
        // Here the blocks sit under the blocks key rather than data.
        UniversalRecyclerView list = show(feed("p1.json", "{\"blocks\":[" + blocks
                + "{\"ty\":\"cat\",\"name\":\"Animals\"}],\"next\":\"" + page2 + "\"}"), 41);
        assertEquals("B0", text(list, 0));
        // Scrolling far past the end triggers loading next, giving 41 + 1 = 42 rows.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 42);
        // The cat block lands at position 40, after the 40 buttons, and shows its name in
        // cat_text.
        assertEquals("Animals", ((TextView) row(list, 40).findViewById(R.id.cat_text)).getText().toString());
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            settle();
        }
        assertEquals(42, list.getAdapter().getItemCount());
        assertEquals("Last", text(list, 41));
    }

    @Test
    public void dataComesBeforeBlocksTypesWithoutALayoutGetAnEmptyRowAndAFailedAnswerToasts() throws Exception {
        // The two arrays hold six entries between them, yet four rows are expected, and Data comes
        // first.
        UniversalRecyclerView list = show(feed("both.json", "{\"data\":[" + button("Data") + ",{},{\"ty\":\"cl\"},"
                + "{\"ty\":\"product\"},{\"ty\":\"avh\"}],\"blocks\":[" + button("Blocks") + "]}"), 4);
        assertEquals("Data", text(list, 0));
        ShadowToast.reset();
        // An address with no file behind it must end in the network toast.
        list.fill("https://t/missing.json");
        waitFor(() -> "Check your Network connection !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewFillDropsTheEarlierDownloadAndDataOnTheBottomIsAllAppended() throws Exception {
        UniversalRecyclerView list = rows(home());
        // The second fill starts before the first download finishes. After settling, only New's
        // single row remains, so the older answer was discarded.
        list.fill(feed("old.json", "{\"data\":[" + button("Old") + "," + button("Old") + "]}"));
        list.fill(feed("new.json", "{\"data\":[" + button("New") + "]}"));
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        ((UniversalRecyclerAdapter) list.getAdapter()).addDataonBottom(new JSONArray("[" + button("A") + "," + button("B") + "]"));
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> row(list, 2) != null);
        // The order New A B confirms that the rows are appended after the existing one.
        assertEquals("New A B", text(list, 0) + " " + text(list, 1) + " " + text(list, 2));
    }

    @Test
    public void rowTypesPickTheirLayoutsTagOneLeadsWithTheOfflineTilesAndATagBindsOnce() throws Exception {
        String more = feed("more.json", "{\"data\":[" + button("More") + "]}");
        StringBuilder rows = new StringBuilder();
        // Four row blocks of types h, g, v and x, each tagged with its own type and loading the
        // more feed.
        for (String type : new String[]{"h", "g", "v", "x"}) {
            rows.append("{\"ty\":\"rv\",\"type\":\"").append(type).append("\",\"tag\":\"").append(type)
                    .append("\",\"load\":\"").append(more).append("\"},");
        }
        UniversalRecyclerView list = show(feed("rows.json", "{\"data\":[" + rows
                + "{\"ty\":\"rv\",\"type\":\"g\",\"tag\":\"one\",\"load\":\"" + more + "\"},"
                + "{\"ty\":\"rv\",\"type\":\"g\",\"tag\":\"one_bad\",\"load\":\"" + feed("bad", "[]") + "\"}]}"), 6);
        RecyclerView horizontal = (RecyclerView) row(list, 0);
        assertFalse(horizontal.getLayoutManager() instanceof GridLayoutManager);
        // Type h gives a horizontal linear list rather than a grid.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) horizontal.getLayoutManager()).getOrientation());
        // The grid span counts expected for g, v and x, in that order.
        int[] spans = {2, 1, 3};
        for (int i = 1; i <= 3; i++) {
            assertEquals(spans[i - 1], ((GridLayoutManager) ((RecyclerView) row(list, i)).getLayoutManager()).getSpanCount());
        }
        RecyclerView one = (RecyclerView) row(list, 4);
        // The row tagged one holds 9 items: 8 leading tiles, then the loaded More button last, at
        // index 8.
        waitFor(() -> one.getAdapter().getItemCount() == 9);
        assertEquals("More", text(one, 8));
        settle();
        // one_bad still shows its 8 leading tiles even though its load failed.
        assertEquals(8, ((RecyclerView) row(list, 5)).getAdapter().getItemCount());
        // Rewrites more.json, then rebinds row 0 with a payload. The row still holds one item
        // reading More, so a row whose tag has already been bound does not load again.
        feed("more.json", "{\"data\":[" + button("New") + "," + button("New") + "]}");
        list.getAdapter().notifyItemChanged(0, "again");
        settle();
        assertEquals(1, horizontal.getAdapter().getItemCount());
        assertEquals("More", text(horizontal, 0));
    }
}
