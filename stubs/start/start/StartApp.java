/*
 * The start command (README "Start"): runs the app in its host, Robolectric, against the event server's
 * stand-in (stubs/server). Robolectric creates K4App from the manifest; the runner launches the launcher
 * activity, or the activity named by -Dstart.activity with the extras of -Dstart.extras
 * ("key=value;key=int:3"; prefixes int:, long:, bool:), and follows every activity the app itself starts.
 * For each screen it prints the activity and its visible texts and saves a screenshot under target/start/.
 * A screen is left when the app starts the next one; the last one is kept for -Dstart.settle seconds
 * (default 12). -Dstart.click names views (resource ids, comma-separated) that a user taps in turn, each
 * two seconds after it shows. It is not a test: its name keeps it out of the normal test run.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        EventServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity");
        Intent intent = name == null || name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : extras(new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name));
        File dir = new File("target/start");
        dir.mkdirs();
        long settle = Long.getLong("start.settle", 12) * 1000;
        List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("start.click", "").split(",")));
        clicks.removeIf(String::isEmpty);
        for (int screen = 1; intent != null; screen++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
            Intent next = null;
            // 50 ms of the main looper's clock for each 50 ms of real time, so that the background
            // threads (network, images, WorkManager) keep pace with the app's delays
            for (long waited = 0; next == null && waited < settle; waited += 50) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                next = shadowOf(app).getNextStartedActivity();
                if (waited % 500 == 0) {
                    // a frame every half second, as on a display: some views (the floor plan's) get ready when drawn
                    View root = activity.getWindow().getDecorView();
                    root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
                }
                View view = clicks.isEmpty() ? null : activity.findViewById(app.getResources().getIdentifier(clicks.get(0), "id", app.getPackageName()));
                if (next == null && waited >= 2000 && view != null && view.isShown()) {
                    System.out.println("   tap: " + clicks.remove(0));
                    view.performClick();
                }
            }
            show(screen, activity, dir);
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            } else if (next != null) {
                controller.pause().stop();
            }
            intent = next;
        }
    }

    private static Intent extras(Intent intent) {
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            int at = extra.indexOf('=');
            if (at < 0) {
                continue;
            }
            String key = extra.substring(0, at);
            String value = extra.substring(at + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(value.substring(5)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Prints the activity and its visible texts, and draws its window into a PNG. */
    private static void show(int screen, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        texts(root, "   ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println(indent + "[web page] " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) view).getDrawable().getIntrinsicHeight() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
