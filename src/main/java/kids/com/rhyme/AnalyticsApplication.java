/*
 * Stores the running Application in a static field from onCreate and builds one shared analytics
 * Tracker from it on first request, keyed by the ga_trackingId string resource.
 */
package kids.com.rhyme;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import kids.com.naniteremorni.R;

public class AnalyticsApplication extends Application {
    private static AnalyticsApplication instance;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Synchronized so that first calls racing on several threads still build a single tracker. It
     * reads instance, so it must not run before onCreate has set it.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(instance.getString(R.string.ga_trackingId));
        }
        return tracker;
    }
}
