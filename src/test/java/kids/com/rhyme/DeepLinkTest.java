/*
 * Tests how StartMainActivity routes a notification's tag and message extras. Each open call
 * starts home with those extras plus a fixed title and returns the activity it launched next, or
 * null. Installed packages are added step by step, so the order of the install calls inside a test
 * decides which targets exist at each open.
 */
package kids.com.rhyme;

import android.content.Intent;
import android.content.pm.PackageInfo;

import kids.com.rhyme.activity.StartMainActivity;
import kids.com.rhyme.activity.YoutubeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home started from a notification's extras: StartMainActivity.handleNotification. */
public class DeepLinkTest extends AppCase {
    /**
     * Its 11-character v value is the id the in-app player is expected to receive.
     */
    static final String VIDEO = "https://www.youtube.com/watch?v=abcdefghijk";

    private static Intent open(String tag, String message) {
        start(new Intent().putExtra("tag", tag).putExtra("message", message).putExtra("title", "Rhyme"));
        // Returns null when home started nothing for the tag.
        return nextStarted();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void notificationTagsOpenTheirTargets() {
        // video opens the message as a view intent. Once the YouTube package exists, videoinapp
        // opens YoutubeActivity with the id taken from the address and the title extra as name.
        assertEquals(VIDEO, open("video", VIDEO).getDataString());
        install("com.google.android.youtube");
        Intent inApp = open("videoinapp", VIDEO);
        assertEquals(YoutubeActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("abcdefghijk", inApp.getStringExtra("videoId"));
        assertEquals("Rhyme", inApp.getStringExtra("name"));
        install("com.android.vending");
        // With the store package installed, rate is expected to open the address in
        // HomeTest.STORE.
        assertEquals(HomeTest.STORE, open("rate", null).getDataString());
        install("com.instagram.android");
        Intent instagram = open("instagram", "https://instagram.com/kids");
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("https://instagram.com/kids", instagram.getDataString());
        // promo turns the message into a market details address for that package; web opens the
        // message as it is.
        assertEquals("market://details?id=kids.com.other", open("promo", "kids.com.other").getDataString());
        assertEquals("https://example.org/", open("web", "https://example.org/").getDataString());
    }

    @Test
    public void exactTagsComeFirstThenSubstringsInOrder() {
        // A tag that only contains video is expected to start nothing.
        assertNull(open("video_new", VIDEO));
        install("com.android.vending");
        // summer_promo_web contains both promo and web. The market result shows promo winning, and
        // with a null message the app's own package is promoted.
        Intent market = open("summer_promo_web", null);
        assertEquals("market://details?id=kids.com.naniteremorni", market.getDataString());
        install("com.instagram.android");
        // instagram_web is expected to be handled as instagram rather than web.
        assertEquals("com.instagram.android", open("instagram_web", "https://instagram.com/kids").getPackage());
    }

    @Test
    public void withoutTheStoreOrYouTubeAppsTheFallbacksOpen() {
        // Nothing is installed in this test. instagram_web starts nothing, videoinapp falls back
        // to the plain view intent, and rate and promo start StartMainActivity again instead of a
        // store.
        assertNull(open("instagram_web", "https://instagram.com/kids"));
        assertEquals(VIDEO, open("videoinapp", VIDEO).getDataString());
        assertEquals(StartMainActivity.class.getName(), open("rate", null).getComponent().getClassName());
        assertEquals(StartMainActivity.class.getName(), open("promo", "kids.com.other").getComponent().getClassName());
    }
}
