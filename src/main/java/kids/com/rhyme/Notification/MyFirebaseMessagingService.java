/*
 * Turns each incoming push message into a JSON object and hands it to NotificationUtils, which
 * posts the system notification. Entries from the data payload are copied first. When a
 * notification payload is present, its title and body are then stored under "title" and "text".
 * Both branches end in a single handleDataMessage call.
 */
package kids.com.rhyme.Notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;

    private void handleDataMessage(JSONObject data) {
        // A new NotificationUtils is built for each message, with the application context, and
        // overwrites the field.
        notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.showNotificationMessage(data);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Notification fields are put after the data entries, so they replace data keys with the
        // same name. For example, data {"title":"A","image":"u"} plus a notification titled "B"
        // gives title "B" and image "u".
        JSONObject jsonData = new JSONObject();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            try {
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    jsonData.put(entry.getKey(), entry.getValue());
                }

            } catch (Exception e) {
                // Entries copied before the exception stay in jsonData, and the message is still
                // shown below.
                Log.e(TAG, "Exception: " + e.getMessage());
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            try {
                jsonData.put("title", remoteMessage.getNotification().getTitle());
                jsonData.put("text", remoteMessage.getNotification().getBody());

                handleDataMessage(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Data-only and empty messages also reach here; missing fields later read as empty
            // strings.
            handleDataMessage(jsonData);
        }

    }
}
