/*
 * A base class for Robolectric tests. Before each test it creates a new temporary folder and hands
 * it to FeedHost; feed then writes JSON files into that folder so that an https address for
 * host/path returns them. home and start launch StartMainActivity and wait for its list to hold
 * two items. first, row and waitFor poll the main looper until the expected views exist. tap
 * clicks a view and returns the next started intent.
 */
package kids.com.rhyme;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import feedhost.FeedHost;
import kids.com.naniteremorni.R;
import kids.com.rhyme.activity.StartMainActivity;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric, its feeds served from a fresh folder by the local feed host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public abstract class AppCase {
    static Path root;

    @Before
    public void serveFeeds() throws IOException {
        root = Files.createTempDirectory("feeds");
        FeedHost.serve(root);
    }

    /** Stores json as the file the host serves at https://name (host t when name has none). */
    static String feed(String name, String json) throws IOException {
        // A name without a slash goes under host t: p1.json is stored at t/p1.json, and the
        // returned address ends in t/p1.json. A name with a slash keeps its first segment as the
        // host.
        String path = name.contains("/") ? name : "t/" + name;
        Path file = root.resolve(path);
        // Creates the host folder on first use. Writing an existing name again overwrites it,
        // which FeedListTest uses to change a feed partway through a test.
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return "https://" + path;
    }

    /** Home started from the launcher intent, its feed row ("first") holding the given blocks. */
    static StartMainActivity home(String... blocks) throws IOException {
        // Writes the file behind the home screen's feed address, with the blocks wrapped under
        // data. The blocks are joined as they are, so each one must already be a JSON value.
        feed("www.jasonbase.com/things/2dP7.json", "{\"data\":[" + String.join(",", blocks) + "]}");
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static StartMainActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), StartMainActivity.class);
        StartMainActivity activity = Robolectric.buildActivity(StartMainActivity.class, intent).setup().get();
        // Waits until the home list reports exactly two items before a test touches it.
        waitFor(() -> rows(activity).getAdapter().getItemCount() == 2);
        return activity;
    }

    static UniversalRecyclerView rows(StartMainActivity home) {
        return home.findViewById(R.id.rhyme_rv);
    }

    /** The home feed row, once it holds count blocks. */
    static UniversalRecyclerView first(StartMainActivity home, int count) {
        // The feed row is at adapter position 1, and its holder exists only after layout, so the
        // wait comes first.
        waitFor(() -> rows(home).findViewHolderForAdapterPosition(1) != null);
        UniversalRecyclerView first = row(rows(home), 1).findViewById(R.id.unit_rv);
        // Waits for both the item count and the last row's holder, because the count can arrive
        // before binding and layout create the holder. count must be at least 1, since position -1
        // never has a holder.
        waitFor(() -> first.getAdapter().getItemCount() == count && row(first, count - 1) != null);
        return first;
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while the position is not laid out, which the wait loops rely on.
        return holder == null ? null : holder.itemView;
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including results that background work
        // has posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idle, then check, then a 20 ms sleep, which is about 10 s before
        // failing. The sleep gives background threads such as feed downloads time to progress.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks view and returns the intent it starts. */
    static Intent tap(View view) {
        view.performClick();
        Intent[] started = {null};
        // Polls because the click may start an activity only after background work. The
        // one-element array lets the lambda hand back the intent it found.
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Interstitials the ad stand-in has shown since the test began. */
    static int interstitialsShown() {
        // Each log line under the Ads tag counts as one shown interstitial.
        return ShadowLog.getLogsForTag("Ads").size();
    }
}
