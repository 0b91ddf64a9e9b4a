/*
 * Builds and posts one system notification from a JSON object of string fields.
 * showNotificationMessage reads title, text, tag, message and an optional image URL. It prepares a
 * tap intent to StartMainActivity that carries tag and message, and a callback that builds and
 * posts the notification. With an image URL, getBitmapFromURL downloads and decodes it in the
 * background and calls that callback on the UI thread with the Bitmap or null. Without one, the
 * callback runs at once with null.
 */
package kids.com.rhyme.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.BasicCallBack;
import kids.com.rhyme.activity.StartMainActivity;

import org.json.JSONObject;

public class NotificationUtils {

    private static String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Used to create the intent and builder and to look up the notification service.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Runs on THREAD_POOL_EXECUTOR, so several downloads can run at once. The result reaches
     * callBack with type 1 from onPostExecute on the UI thread, either as a Bitmap or as null.
     */
    public void getBitmapFromURL(final String url, final BasicCallBack callBack) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url1
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream yields null when the bytes are not a decodable image, and that
                    // null is handled like a failed download.
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    return myBitmap;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after an exception; the caller then gets null and posts the
                // text-only layout.
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Without a callback the downloaded bitmap is dropped.
                if (callBack != null)
                    callBack.callBack(1, o);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public void showNotificationMessage(JSONObject jsonData) {

        // optString returns "" for missing keys, so title and text are never null here.
        String title = jsonData.optString("title");
        String text = jsonData.optString("text");

        String tag = jsonData.optString("tag");
        String message = jsonData.optString("message");
        // Null when no "image" key exists; the text-only notification is posted then.
        String image = jsonData.optString("image", null);
        Intent resultIntent = new Intent(mContext, StartMainActivity.class);
        resultIntent.putExtra("tag", tag);
        resultIntent.putExtra("message", message);

        // FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent before making this one, so
        // a tap delivers the extras of the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        // A one-element array lets the anonymous callback store the built notification from inside
        // an effectively final local.
        final Notification[] notification = new Notification[1];

        BasicCallBack postNotification = new BasicCallBack() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void callBack(int type, Object data) {
                    // Only a decoded Bitmap selects the large-icon layout.
                    if (data != null && data instanceof Bitmap) {
                        notification[0] = builder.setSmallIcon(R.drawable.ic1)
                                .setAutoCancel(true)
                                .setContentTitle(title)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.ic1).setLargeIcon((Bitmap) data)
                                .setContentText(text)
                                .build();
                        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed id 100 makes each new notification replace the previous one
                        // instead of stacking.
                        mNotificationManager.notify(100, notification[0]);
                    } else {
                        // Fallback when there is no image or it could not be loaded or decoded:
                        // text-only layout with expanded text and default sound.
                        notification[0] = builder.setSmallIcon(R.drawable.ic1)
                                .setAutoCancel(true)
                                .setContentTitle(title)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.ic1).setContentText(text)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .build();
                        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(100, notification[0]);
                    }
                }
            };
        // With an image the notification is posted later, after the download. Without one it is
        // posted synchronously on the caller's thread.
        if (image != null) {
            getBitmapFromURL(image, postNotification);
        } else {
            postNotification.callBack(1, null);
        }
    }

}
