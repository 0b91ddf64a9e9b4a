/*
 * Static helpers for screen metrics, package lookup and starting other screens. Each launcher
 * builds an Intent from its arguments and starts it on the Context it is given. openVideoActivity
 * pulls a video id out of a link before opening YoutubeActivity.
 */
package kids.com.rhyme.New;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kids.com.naniteremorni.R;
import kids.com.rhyme.Utilities.Urls;
import kids.com.rhyme.activity.YoutubeActivity;

public class Util {

    /**
     * Reads the system-wide display metrics rather than an activity's, so the result is in pixels
     * and ignores any one window's configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Asks the PackageManager for the package's info. The only way this returns false is that
     * lookup throwing NameNotFoundException.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void watchYoutubeVideo(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * url is a YouTube address or a bare video id.
     */
    public static void openVideoActivity(Context context, String url, String name) {
        // The pattern is compiled on every call. find() searches anywhere in url; when nothing
        // matches, the whole url is passed on as the id, so a bare id goes through unchanged.
        Matcher matcher = Pattern.compile(YoutubeActivity.YOUTUBE_VALIDATION_REGEX).matcher(url);
        // group 5 of the pattern is the 11 character id
        String videoId = matcher.find() ? matcher.group(5) : url;
        Intent intent = new Intent(context, YoutubeActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void openInstagram(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setPackage restricts resolution to that one app. If it is not installed, startActivity
        // throws ActivityNotFoundException.
        intent.setPackage("com.instagram.android");
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // For an app name X the text is "Try X: " followed by STORE_PAGE and this app's package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, "Try " + appName + ": " + Urls.STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share " + appName));
    }
}
