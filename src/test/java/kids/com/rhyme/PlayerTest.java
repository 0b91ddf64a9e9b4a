/*
 * Follows taps from the home screen into each player or viewer — the offline clip player, the
 * YouTube player, the story page and the in-app browser — and checks what each shows. open()
 * asserts that the intent targets the expected class, then builds that activity with the same
 * intent. tap() waits for a list row to be laid out, taps its card and returns the intent started
 * after the shake.
 */
package kids.com.rhyme;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import kids.com.naniteremorni.R;
import kids.com.rhyme.New.Util;
import kids.com.rhyme.activity.StoryActivity;
import kids.com.rhyme.activity.WebViewActivity;
import kids.com.rhyme.activity.YoutubeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppCase {

    /** Starts the activity the intent names, after checking it is that class. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // This assert guards against a tap starting the wrong screen; the same intent is then used
        // to launch the activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the card of row i of the list and returns the intent started after its shake. */
    private static Intent tap(RecyclerView list, int i) {
        // The row must be laid out before its card can be found inside it.
        waitFor(() -> row(list, i) != null);
        return tap(row(list, i).findViewById(R.id.video_layout));
    }

    @Test
    public void offlineTilePlaysItsClipThenTheNextAndShowsAds() throws Exception {
        RecyclerView tiles = (RecyclerView) row(rows(home()), 0);
        waitFor(() -> row(tiles, 2) != null);
        // The third offline tile passes its index as the pos extra.
        row(tiles, 2).performClick();
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("pos", 0));
        VideoViewActivity player = open(VideoViewActivity.class, intent);
        VideoView view = player.findViewById(R.id.video_view);
        ShadowVideoView video = shadowOf(view);
        // Tile 2 plays raw clip cc, whose resource id ends the video URI.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.cc));
        // Firing completion by hand advances to the next clip, dd, and also brings up an
        // interstitial.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.dd));
        waitFor(() -> interstitialsShown() == 1);
        assertEquals(1, ((RecyclerView) player.findViewById(R.id.start_rv)).getAdapter().getItemCount());
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        player.onConfigurationChanged(landscape);
        // In landscape the video view takes the full screen height.
        assertEquals(Util.getScreenHeight(), view.getLayoutParams().height);
        player.onBackPressed();
        waitFor(player::isFinishing);
        // Backing out shows a second interstitial before the player finishes.
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void videoBlockOpensThePlayerWhoseStripSwitchesTheVideo() throws Exception {
        // The block's res field is a JSON string holding a playlistItems-style reply, so it is
        // quoted into the block; its two items fill the strip under the player.
        String res = "{\"items\":[{\"snippet\":{\"title\":\"A\",\"resourceId\":{\"videoId\":\"va\"}}},"
                + "{\"snippet\":{\"title\":\"B\",\"resourceId\":{\"videoId\":\"vb\"}}}]}";
        Intent intent = tap(first(home("{\"ty\":\"yy\",\"videoId\":\"v0\",\"res\":" + org.json.JSONObject.quote(res) + "}"), 1), 0);
        YoutubeActivity player = open(YoutubeActivity.class, intent);
        // The player container's first child is a TextView that reads "Playing " plus the current
        // video id.
        TextView screen = (TextView) ((ViewGroup) player.findViewById(R.id.youtube_player)).getChildAt(0);
        waitFor(() -> screen.getText().toString().equals("Playing v0"));
        RecyclerView strip = player.findViewById(R.id.relative_recyclerview);
        assertEquals(2, strip.getAdapter().getItemCount());
        waitFor(() -> row(strip, 1) != null);
        assertEquals("B", ((TextView) row(strip, 1).findViewById(R.id.video_name)).getText().toString());
        row(strip, 1).findViewById(R.id.video_layout).performClick();
        waitFor(() -> screen.getText().toString().equals("Playing vb"));
        // Switching videos from the strip starts no new activity.
        assertNull(nextStarted());
    }

    @Test
    public void storyBlockOpensTheStoryWithItsFontAndRelatedList() throws Exception {
        // The story's related list reads this feed, so one button row is expected there.
        feed("www.jasonbase.com/things/mXkd.json", "{\"data\":[{\"ty\":\"button\",\"text\":\"More\"}]}");
        Intent intent = tap(first(home("{\"ty\":\"yy\",\"tag\":\"story\",\"name\":\"Fox\",\"des\":\"Once\"}"), 1), 0);
        StoryActivity story = open(StoryActivity.class, intent);
        assertEquals("Fox", ((TextView) story.findViewById(R.id.story_title)).getText().toString());
        TextView des = story.findViewById(R.id.des_textView);
        assertEquals("Once", des.getText().toString());
        // The description must use the PTC55F font from the app's assets.
        assertEquals(Typeface.createFromAsset(story.getAssets(), "fonts/PTC55F.ttf"), des.getTypeface());
        RecyclerView related = story.findViewById(R.id.relative_recyclerview);
        waitFor(() -> related.getAdapter().getItemCount() == 1);
    }

    @Test
    public void productPromoOpensTheInAppBrowserWithABannerWhenAsked() throws Exception {
        // The same promo is built twice, once with ad set and once without, to check the banner
        // both ways.
        String promo = "{\"ty\":\"pv\",\"tag\":\"product\",\"url\":\"https://t/p\",\"name\":\"Toys\",\"webview\":true";
        RecyclerView list = first(home(promo + ",\"ad\":true}", promo + "}"), 2);
        for (int i = 0; i < 2; i++) {
            row(list, i).findViewById(R.id.promo_image).performClick();
            WebViewActivity web = open(WebViewActivity.class, nextStarted());
            assertEquals("Toys", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
            assertEquals("https://t/p", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            ViewGroup banner = web.findViewById(R.id.web_adview);
            // Only the promo with ad set shows the banner, holding one ad view; the other hides an
            // empty slot.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, banner.getVisibility());
            assertEquals(i == 0 ? 1 : 0, banner.getChildCount());
        }
    }
}
