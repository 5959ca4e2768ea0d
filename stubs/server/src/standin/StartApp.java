// The start, the host's part only: starts the stand-in server, lets Robolectric create WjxApp from
// the manifest, starts the launcher WelcomeToUseAct and follows the screens the app opens by itself
// (on a first start it pages through the guide and taps its last page, as a user does). Each screen
// is saved as target/screens/NN-Name.png and its visible texts are printed.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.ui.WelcomeToUseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start().asProxy();
        try {
            Application app = RuntimeEnvironment.getApplication();
            checkActivities(app);
            Intent next = new Intent(app, WelcomeToUseAct.class);
            for (int i = 0; i < 8 && next != null; i++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
                show(activity);
                ViewPager guide = find(activity.getWindow().getDecorView(), ViewPager.class);
                if (guide != null && guide.getAdapter() != null && shadowOf(app).peekNextStartedActivity() == null) {
                    int last = guide.getAdapter().getCount() - 1;
                    for (int page = 1; page <= last; page++) {
                        guide.setCurrentItem(page);
                        settle();
                        show(activity);
                    }
                    (guide.hasOnClickListeners() ? guide : guide.getChildAt(0)).performClick();
                    settle();
                }
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Turns on Robolectric's manifest check, with the device's own screens there for the app's implicit intents. */
    public static void checkActivities(Application app) throws Exception {
        deviceScreen(app, ShadowApplicationPackageManager.PERMISSION_CONTROLLER_PACKAGE_NAME,
                new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS));
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addAction(Intent.ACTION_VIEW);
        deviceScreen(app, "com.android.dialer", dial, "tel");
        deviceScreen(app, "com.android.mms", new IntentFilter(Intent.ACTION_VIEW), "sms", "smsto");
        deviceScreen(app, "com.android.camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        deviceScreen(app, "com.android.gallery", new IntentFilter(Intent.ACTION_PICK), "content");
        IntentFilter images = new IntentFilter(Intent.ACTION_PICK, "image/*");
        images.addAction(Intent.ACTION_VIEW);
        deviceScreen(app, "com.android.gallery", images);
        deviceScreen(app, "com.android.browser", new IntentFilter(Intent.ACTION_VIEW), "http", "https");
        deviceScreen(app, "com.android.settings", new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS), "package");
        deviceScreen(app, "com.android.packageinstaller", new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        // With this on, Robolectric throws ActivityNotFoundException for an intent that no listed
        // activity matches, as a device does; with it off, any started intent is only recorded.
        shadowOf(app).checkActivities(true);
    }

    private static void deviceScreen(Application app, String pkg, IntentFilter filter, String... schemes) throws Exception {
        // Each device screen is a bare entry named after its package plus ".Main", with no code
        // behind it, so a matching intent is only recorded where a device would open its dialer,
        // camera, gallery, browser or settings app.
        ComponentName screen = new ComponentName(pkg, pkg + ".Main");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** Lets the main looper run while the app's requests come back from the server. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println("== " + name + ":" + texts);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
