/*
 * Launches the app the way the launcher would and reports what the home screen ends up showing. It
 * serves the stub feeds with FeedHost and resolves the launcher activity from the manifest. It
 * then idles the main looper until the feed row has blocks, plus a short settle time. Finally it
 * prints visible text, Google views and lists as an indented tree, and saves a rendered screenshot
 * to target/home.png.
 */
package kids.com.rhyme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import feedhost.FeedHost;
import kids.com.naniteremorni.R;
import kids.com.rhyme.universalRecycler.UniversalRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the launcher activity from the manifest, with the local feed
 * host serving stubs/feeds; prints the home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Serving starts before the activity, so its first feed requests already find the stubs.
        FeedHost.serve(Paths.get("stubs/feeds"));
        // Limiting the query to this package makes the first match the app's own launcher
        // activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // until the feed row has its blocks, then a moment more for their images and ads
        for (int i = 0, settled = 0; i < 400 && settled < 20; i++, settled += feedLoaded(root) ? 1 : 0) {
            // Idling runs pending main-thread work, while the sleep lets background loads
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Started " + info.activityInfo.name);
        print(root, "");
        // The bitmap is sized to the decor view as it was laid out during setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // the first frame starts the images' cross-fade; draw again once it is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static boolean feedLoaded(View root) {
        // Adapter position 1 of the home list is the feed row, with position 0 holding the offline
        // tiles; null means it is not laid out yet.
        RecyclerView.ViewHolder feedRow = ((RecyclerView) root.findViewById(R.id.rhyme_rv)).findViewHolderForAdapterPosition(1);
        // The row's item view is itself a RecyclerView, and any block in its adapter counts as
        // loaded.
        return feedRow != null && ((RecyclerView) feedRow.itemView).getAdapter().getItemCount() > 0;
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A list prints its row count and indents its children one level. A text view prints only
        // non-empty text, and views from com.google packages print their class name.
        if (view instanceof UniversalRecyclerView) {
            UniversalRecyclerView list = (UniversalRecyclerView) view;
            System.out.println(indent + "list of " + list.getAdapter().getItemCount() + " rows");
            indent += "  ";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getClass().getName().startsWith("com.google")) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        // Children are visited in order whether or not their parent printed a line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
