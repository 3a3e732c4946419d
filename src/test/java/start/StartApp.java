package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric as Android would: the Application from the manifest, then the launcher
 * activity (or the intent given by -Dstart.uri=<deep link> or -Dstart.component=<activity class>), and follows every
 * activity it starts. It runs the main looper for -Dstart.seconds (default 40; the looper's clock keeps pace with the real one, as network calls and their retries take real time) and prints each screen reached: the
 * activity, and the ids and texts of its visible views.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = startApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = firstIntent(app);
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        started.add(launch(app, intent));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen shown: " + started.get(0).get().getClass().getName());
        print(started.get(0).get().getWindow().getDecorView(), "  ");
        long seconds = Long.getLong("start.seconds", 40);
        Dialog lastDialog = null;
        for (long step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) started.add(launch(app, next));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("dialog shown: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        Activity top = null;
        for (ActivityController<? extends Activity> c : started) if (!c.get().isFinishing()) top = c.get();
        System.out.println("screen reached: " + (top == null ? "(no activity left)" : top.getClass().getName()));
        if (top != null) print(top.getWindow().getDecorView(), "  ");
        if (lastDialog != null && lastDialog.isShowing()) {
            System.out.println("dialog on top: " + lastDialog.getClass().getName());
            print(lastDialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * The Application from the manifest, with what a device gives it and Robolectric leaves out: an ANDROID_ID, and
     * the manifest's content providers (androidx.startup's, which attaches the process lifecycle).
     */
    static Application startApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null) for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return app;
    }

    private static Intent firstIntent(Application app) {
        String uri = System.getProperty("start.uri");
        String component = System.getProperty("start.component");
        if (uri != null && !uri.isEmpty()) return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        if (component != null && !component.isEmpty()) return new Intent().setClassName(app.getPackageName(), component);
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch(Application app, Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no activity for " + intent);
            name = info.activityInfo.name;
        }
        System.out.println("starting: " + name + " " + intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        boolean interesting = !id.isEmpty() || !text.isEmpty();
        if (interesting) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), interesting ? indent + "  " : indent);
        }
    }
}
