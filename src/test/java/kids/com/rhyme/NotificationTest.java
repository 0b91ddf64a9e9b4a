/*
 * Checks the notifications MyFirebaseMessagingService posts for push messages: title and text, big
 * text, a tap intent to the home activity, and an optional large icon loaded from an image
 * address. push() builds the message, clears earlier notifications, delivers it to a freshly set
 * up service and waits for the one notification posted. Each test then inspects that notification.
 */
package kids.com.rhyme;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import kids.com.rhyme.Notification.MyFirebaseMessagingService;
import kids.com.rhyme.activity.StartMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppCase {

    /** The notification posted for a push message titled "New rhyme", with the given image address. */
    private static Notification push(String image) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        // The gcm.n. keys carry the notification title and body, while tag, message and image
        // travel as data fields.
        message.putString("gcm.n.title", "New rhyme");
        message.putString("gcm.n.body", "Twinkle");
        message.putString("tag", "video");
        message.putString("message", "abc");
        if (image != null)
            message.putString("image", image);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Clearing first makes size() == 1 count only this message's notification.
        manager.cancelAll();
        ShadowNotificationManager posted = shadowOf(manager);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Posting may finish later than onMessageReceived returns, so the test polls for it.
        waitFor(() -> posted.size() == 1);
        Notification notification = posted.getAllNotifications().get(0);
        assertEquals("New rhyme", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Twinkle", notification.extras.getString(Notification.EXTRA_TEXT));
        return notification;
    }

    @Test
    public void pushMessagePostsItsTextAndTapOpensHomeWithTagAndMessage() {
        Notification notification = push(null);
        assertEquals("Twinkle", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The saved intent is the one wrapped inside the content PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartMainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("video", tap.getStringExtra("tag"));
        assertEquals("abc", tap.getStringExtra("message"));
    }

    @Test
    public void imageBecomesTheLargeIconAndWithoutOneTheTextIsStillPosted() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap encoded as PNG is enough to give a decodable image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // feed with an empty body is used only for its address, and the real PNG bytes are then
        // written to the file behind it under root/t.
        String image = feed("i.png", "");
        Files.write(root.resolve("t/i.png"), png.toByteArray());
        assertNotNull(push(image).getLargeIcon());
        // An address that serves nothing must still post the text, just without a large icon.
        Notification failed = push("https://t/none.png");
        assertNull(failed.getLargeIcon());
        assertEquals("Twinkle", failed.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(push(null).getLargeIcon());
    }
}
