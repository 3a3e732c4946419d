package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Starts the program under Robolectric as Android would: the Application from the manifest, then the launcher
 * activity (or the intent given by -Dstart.uri=<deep link> or -Dstart.component=<activity class>), and follows every
 * activity and runs every service of its own that it starts. It runs the main looper for -Dstart.seconds (default 40; the looper's clock keeps pace with the real one, as network calls and their retries take real time) and prints each screen reached: the
 * activity, and the ids and texts of its visible views. Then it taps each id of -Dstart.taps=<id>,<id>,... in turn on what
 * is on top (a dialog, else the top activity; "back" presses Back; a word that is no id taps the view with that text), runs the looper for 10 s after each tap and
 * prints each screen or dialog reached. -Dstart.vpn=allowed: the user allowed the app's VPN before (no system prompt).
 * -Dstart.network=off: the device has no network; =open-wifi: it is on an open Wi-Fi ("CafeFree", no password).
 * Tap words: "home" (the user leaves the app), "network=off:<s>" (the network goes for s seconds), "link:<deep link>" (the
 * user opens the link from outside the app).
 * -Dstart.location=allowed: the user allowed the app's location access before (no system prompt). -Dstart.widget=placed: the home screen holds the program's widget
 * (placed after the start, updated as the system does, printed after each step; tap "widget:<id>" taps its view).
 * The notifications posted are printed after each step; tap "notification:<title>" taps the notification with that
 * title (else the action with that title of one), "notification" the first notification itself; "swipe:notification[:<title>]"
 * swipes it away. Taps "type:<id>=<text>" types into a field, "enter:<id>" presses the keyboard's action on it; "long:<id>" a
 * long press; "<id>*<n>" n quick taps.
 * -Dstart.remote.<key>=<value>: the remote config holds that value. Tap "<id>=<n>" gives n stars on the rating bar with that id.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=...] [-Dstart.taps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private Application app;
    /** The task's activities, bottom to top. */
    private final List<Entry> task = new ArrayList<>();
    /** The activities created, in order (Robolectric keeps the activities started, with their request codes, for any). */
    public final List<Activity> created = new ArrayList<>();
    private Dialog lastDialog;
    private android.widget.Toast lastToast;
    /** The activity whose system permission prompt is showing, if any. */
    private Activity asking;
    /** The permission requests answered. */
    private final List<org.robolectric.shadows.ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    /** The system's VPN prompt showing (VpnService.prepare's intent), and the activity that asked with it. */
    Intent vpnPrompt;
    private Activity vpnAsking;
    /** The user left the app (tap "home"): no activity comes back to the front. */
    private boolean background;
    /** The activities that the system started from outside the app (a notification's tap): for no one's result. */
    private final List<Intent> fromOutside = new ArrayList<>();
    /** The system screen on top (started for a result), if any. */
    private Intent outside;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int widgetId = -1;
    /** The package of the system's VPN prompt. */
    private static final String VPN_DIALOGS = "com.android.vpndialogs";

    @Test
    public void start() throws Exception {
        app = startApplication();
        // The device has the Play store: its billing service is the stand-in, which answers unpaid.
        PlayStore.install(app, new PlayStore());
        // -Dstart.remote.<key>=<value>: the remote config holds that value, as Firebase activates a fetched one.
        Map<String, String> remote = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("start.remote.")) remote.put(name.substring("start.remote.".length()), System.getProperty(name));
        }
        if (!remote.isEmpty()) activateRemoteConfig(remote);
        // -Dstart.vpn=allowed: the user allowed this app's VPN before, so no system prompt shows; else VpnService.prepare
        // gives the system's prompt, as Android does (=other: another app's VPN is always on, and the system refuses it at once).
        if ("allowed".equals(System.getProperty("start.vpn"))) ShadowVpnService.setPrepareResult(null);
        else askForVpn();
        // -Dstart.location=allowed: the user allowed the app's location access before.
        if ("allowed".equals(System.getProperty("start.location"))) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // -Dstart.network=off: the device has no network.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if ("off".equals(System.getProperty("start.network"))) {
            shadowOf(connectivity).setActiveNetworkInfo(null);
        } else if ("open-wifi".equals(System.getProperty("start.network"))) {
            // On a Wi-Fi without a password, its internet access validated.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            WifiInfo wifi = new WifiInfo.Builder().setSsid("CafeFree".getBytes())
                    .setCurrentSecurityType(WifiInfo.SECURITY_TYPE_OPEN).build();
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(online).setTransportInfo(wifi);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        } else {
            // Online on mobile data, its internet access validated (Robolectric's network has no capabilities).
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        }
        System.out.println("application: " + app.getClass().getName());
        Activity shown = open(firstIntent(app));
        System.out.println("screen shown: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), "  ");
        if ("placed".equals(System.getProperty("start.widget"))) placeWidget();
        installApps(app, System.getProperty("start.apps", ""));
        run(Long.getLong("start.seconds", 40));
        printTop();
        String taps = System.getProperty("start.taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) continue;
            tap(tap.trim());
            run(10);
            printTop();
        }
    }

    /** The start's task for a test: the intent's activity opens as the task's first, as from the launcher. */
    public Activity open(Intent intent) throws Exception {
        app = RuntimeEnvironment.getApplication();
        Entry entry = new Entry(intent, null);
        task.add(entry);
        settle();
        shadowOf(Looper.getMainLooper()).idle();
        return entry.activity();
    }

    /** Runs the main looper in pace with real time until done holds, up to a minute, following the task as the start does. */
    public void runUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int step = 0; step < 600 && !done.getAsBoolean(); step++) run(0.1);
    }

    /** Runs the main looper for the given seconds, following every activity started and printing each dialog shown. */
    private void run(double seconds) throws Exception {
        for (long step = 0; step < Math.round(seconds * 10); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // The activities started meanwhile, oldest first (Robolectric hands out the latest first), with their request codes.
            List<Intent> intents = new ArrayList<>();
            List<Integer> codes = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                intents.add(0, next);
                codes.add(0, shadowOf(created.get(0)).getNextStartedActivityForResult().requestCode);
            }
            for (int i = 0; i < intents.size(); i++) {
                Intent next = intents.get(i);
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    // The system's permission prompt: shown over the top activity, answered by a tap on permission:allow or
                    // permission:deny; the answer goes to the activity that asked.
                    asking = null;
                    for (Entry e : task) {
                        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = e.activity() == null ? null : shadowOf(e.activity()).getLastRequestedPermission();
                        if (request != null && !answered.contains(request)) asking = e.activity();
                    }
                    if (asking != null) System.out.println("system prompt: allow " + String.join(", ", shadowOf(asking).getLastRequestedPermission().requestedPermissions) + "?");
                } else if (next.getComponent() != null && VPN_DIALOGS.equals(next.getComponent().getPackageName())) {
                    // The system's VPN prompt, over the activity that asked; answered by permission:allow or permission:deny.
                    vpnPrompt = next;
                    vpnAsking = topActivity();
                    if ("other".equals(System.getProperty("start.vpn"))) {
                        System.out.println("system: the VPN prompt is refused at once (another app's VPN is always on)");
                        answerVpn(false);
                    } else System.out.println("system prompt: allow " + app.getPackageManager().getApplicationLabel(app.getApplicationInfo()) + " to set up a VPN connection?");
                } else if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                    // A system screen (the app's notification settings...): shown over the top activity until Back.
                    outside = next;
                    asking = topActivity();
                    controllerOf(asking).pause().stop();
                    System.out.println("system screen: " + next.getAction());
                } else enter(next, fromOutside.remove(next) || codes.get(i) < 0 ? null : topActivity());
            }
            settle();
            Intent service = shadowOf(app).getNextStartedService();
            // only the program's own: another app's (the store's billing service) runs in its own process
            if (service != null && service.getComponent() != null && service.getComponent().getPackageName().equals(app.getPackageName())) startService(service);
            for (String name : new ArrayList<>(services.keySet())) {
                // A service that stopped itself is destroyed, as Android does (a new start creates it again).
                if (!shadowOf(services.get(name).get()).isStoppedBySelf()) continue;
                System.out.println("service stopped: " + name);
                services.remove(name).destroy();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("dialog shown: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("toast shown:" + (toast.getView() == null ? " \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"" : ""));
                if (toast.getView() != null) print(toast.getView(), "  ");
            }
        }
    }

    /** Runs a service of the program that was started, as Android would: created once (again after it stopped), then each start command. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("service: " + name + " " + intent.getAction());
        ServiceController<? extends Service> running = services.get(name);
        if (running == null) {
            running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, running);
        }
        running.withIntent(intent).startCommand(0, services.size());
    }

    /**
     * An activity of the task: the intent that started it, the activity that started it for a result (else null), and
     * its controller once created (one started in the same step as another above it is created when it comes to the
     * top, as Android creates only the activity it shows).
     */
    private static final class Entry {
        Intent intent;
        final Activity resultTo;
        ActivityController<? extends Activity> controller;

        Entry(Intent intent, Activity resultTo) {
            this.intent = intent;
            this.resultTo = resultTo;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }

        boolean finishing() {
            return controller != null && controller.get().isFinishing();
        }
    }

    /**
     * Puts a started activity into the task as Android does, by its launch mode and the intent's flags: with
     * NEW_TASK|CLEAR_TASK the task is emptied first; a singleTask activity already in the task, or with CLEAR_TOP any
     * activity already there, gets the activities above it finished and (singleTask or singleTop) the new intent, else
     * is made anew; a singleTop one (or SINGLE_TOP) on top gets the new intent.
     */
    private void enter(Intent intent, Activity resultTo) throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent() != null ? intent.getComponent()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName(), 0);
        int flags = intent.getFlags();
        boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = singleTask || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : new ArrayList<>(task)) finish(e);
        }
        Entry existing = null;
        for (Entry e : task) if (!e.finishing() && info.name.equals(nameOf(e.intent))) existing = e;
        Entry top = null;
        for (Entry e : task) if (!e.finishing()) top = e;
        if (existing != null && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            for (Entry e : new ArrayList<>(task.subList(task.indexOf(existing) + 1, task.size()))) finish(e);
            if (singleTop) {
                newIntent(existing, intent);
                return;
            }
            finish(existing);
        } else if (singleTop && existing != null && existing == top) {
            newIntent(existing, intent);
            return;
        }
        task.add(new Entry(intent, resultTo));
    }

    private String nameOf(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private void finish(Entry e) {
        if (e.controller == null) task.remove(e);
        else e.activity().finish();
    }

    private void newIntent(Entry e, Intent intent) {
        System.out.println("new intent: " + nameOf(e.intent) + " " + intent);
        if (e.controller != null) e.controller.newIntent(intent);
        else e.intent = intent; // not made yet: it is made with the new intent, as onNewIntent would give it
    }

    /**
     * Brings the task where Android would: the activities that finished leave it, each result going to the activity
     * that started it for one; the top one is created, or comes back (restarted, the results, resumed) unless the user
     * left the app or a system screen is on top; the ones below it stop (pause, below a translucent one), and one that
     * keeps no history (noHistory, NO_HISTORY) is finished then.
     */
    private void settle() throws Exception {
        for (boolean again = true; again; ) {
            again = false;
            Entry top = null;
            List<Entry> done = new ArrayList<>();
            for (Entry e : task) {
                if (e.finishing()) done.add(e);
                else top = e;
            }
            for (Entry e : done) moveTo(e.controller, Lifecycle.State.STARTED);
            if (top != null && top.controller == null) {
                boolean root = true;
                for (Entry e : task.subList(0, task.indexOf(top))) root &= e.finishing();
                top.controller = launch(app, top.intent, root);
                created.add(top.activity());
            }
            boolean front = top != null && !background && outside == null;
            if (front && stateOf(top.activity()) == Lifecycle.State.CREATED) top.controller.restart();
            for (Entry e : done) {
                if (e.resultTo == null || e.resultTo.isDestroyed()) continue;
                int code = shadowOf(e.activity()).getResultCode();
                System.out.println("result: " + e.activity().getClass().getName() + " -> " + e.resultTo.getClass().getName() + " " + code);
                shadowOf(e.resultTo).receiveResult(e.intent, code, shadowOf(e.activity()).getResultIntent());
            }
            if (front) moveTo(top.controller, Lifecycle.State.RESUMED);
            for (Entry e : task) {
                if (e == top || e.controller == null || e.finishing() || !stateOf(e.activity()).isAtLeast(Lifecycle.State.STARTED)) continue;
                if (translucent(top.activity())) moveTo(e.controller, Lifecycle.State.STARTED);
                else {
                    moveTo(e.controller, Lifecycle.State.CREATED);
                    ActivityInfo info = app.getPackageManager().getActivityInfo(e.activity().getComponentName(), 0);
                    if ((info.flags & ActivityInfo.FLAG_NO_HISTORY) != 0 || (e.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                        e.activity().finish();
                        again = true;
                    }
                }
            }
            for (Entry e : done) moveTo(e.controller, Lifecycle.State.DESTROYED);
            task.removeAll(done);
        }
    }

    private static Lifecycle.State stateOf(Activity activity) {
        return ((LifecycleOwner) activity).getLifecycle().getCurrentState();
    }

    /** Moves the activity's lifecycle down to the state given, or back up to resumed. */
    private static void moveTo(ActivityController<? extends Activity> c, Lifecycle.State state) {
        if (state == Lifecycle.State.RESUMED) {
            if (stateOf(c.get()) == Lifecycle.State.CREATED) c.restart();
            if (stateOf(c.get()) == Lifecycle.State.STARTED) c.resume();
            return;
        }
        if (stateOf(c.get()) == Lifecycle.State.RESUMED) c.pause();
        if (stateOf(c.get()) == Lifecycle.State.STARTED && state != Lifecycle.State.STARTED) c.stop();
        if (stateOf(c.get()) == Lifecycle.State.CREATED && state == Lifecycle.State.DESTROYED) c.destroy();
    }

    private static boolean translucent(Activity activity) {
        android.content.res.TypedArray attributes = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return attributes.getBoolean(0, false);
        } finally {
            attributes.recycle();
        }
    }

    /** VpnService.prepare gives the system's VPN prompt, as it does until the user allows the app's VPN. */
    static void askForVpn() {
        ShadowVpnService.setPrepareResult(new Intent().setClassName(VPN_DIALOGS, VPN_DIALOGS + ".ConfirmDialog"));
    }

    /** The answer to the system's VPN prompt (the user's, or the system's at once): allowed, the app's VPN asks no more. */
    private void answerVpn(boolean allow) {
        if (allow) ShadowVpnService.setPrepareResult(null);
        shadowOf(vpnAsking).receiveResult(vpnPrompt, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        vpnPrompt = null;
        vpnAsking = null;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Entry e : task) if (e.activity() == activity) return e.controller;
        throw new IllegalStateException("not started here: " + activity);
    }

    public Activity topActivity() {
        Activity top = null;
        for (Entry e : task) if (e.controller != null && !e.finishing() && !e.activity().isDestroyed()) top = e.activity();
        return top;
    }

    private void printTop() {
        Activity top = topActivity();
        System.out.println("screen reached: " + (top == null ? "(no activity left)" : top.getClass().getName()));
        if (top != null) print(top.getWindow().getDecorView(), "  ");
        if (lastDialog != null && lastDialog.isShowing()) {
            System.out.println("dialog on top: " + lastDialog.getClass().getName());
            print(lastDialog.getWindow().getDecorView(), "  ");
        }
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: \"" + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            if (posted.actions != null) for (Notification.Action action : posted.actions) System.out.println("  action \"" + action.title + "\"");
        }
        View widget = widgetView();
        if (widget != null) {
            System.out.println("home screen widget:");
            print(widget, "  ");
        }
    }

    /**
     * The launcher places the program's widget (the manifest's receiver with android.appwidget.provider) on the home
     * screen, and the system asks the provider for its first update.
     */
    private void placeWidget() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
        for (ActivityInfo receiver : info.receivers) {
            if (receiver.metaData == null || !receiver.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) continue;
            ComponentName provider = new ComponentName(app.getPackageName(), receiver.name);
            widgetId = 1;
            shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, provider);
            System.out.println("widget placed: " + receiver.name);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        }
    }

    private View widgetView() {
        return widgetId < 0 ? null : shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    /** Taps the visible view with the given id name on what is on top (a dialog, else the top activity); "back" presses Back. */
    void tap(String idName) {
        boolean onDialog = lastDialog != null && lastDialog.isShowing();
        Activity top = topActivity();
        System.out.println("tap: " + idName + (onDialog ? " (on the dialog)" : ""));
        if (systemEvent(idName)) return;
        if (idName.startsWith("permission:") && vpnPrompt != null) {
            answerVpn(idName.equals("permission:allow"));
            return;
        }
        if (idName.startsWith("permission:") && asking != null) {
            // The user's answer to the system's prompt; refused, notifications stay off (Android 13 on).
            boolean allow = idName.equals("permission:allow");
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            answered.add(request);
            if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
            if (java.util.Arrays.asList(request.requestedPermissions).contains("android.permission.POST_NOTIFICATIONS")) {
                shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(allow);
            }
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            asking = null;
            return;
        }
        if (outside != null && (idName.equals("back") || idName.equals("notifications:on"))) {
            // On the app's notification settings the user turns notifications on; Back returns to the app.
            if (idName.equals("notifications:on")) {
                shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
                return;
            }
            ActivityController<? extends Activity> back = controllerOf(asking).restart();
            shadowOf(asking).receiveResult(outside, Activity.RESULT_CANCELED, null);
            back.resume();
            outside = null;
            asking = null;
            return;
        }
        // "home": the user leaves the app (its activities stop, the app goes to the background).
        if (idName.equals("home")) {
            background = true;
            for (Entry e : task) if (e.controller != null) moveTo(e.controller, Lifecycle.State.CREATED);
            return;
        }
        // "network=off:<s>": the device's network goes for s seconds, then comes back.
        if (idName.startsWith("network=off:")) {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            android.net.Network network = connectivity.getActiveNetwork();
            android.net.NetworkInfo info = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) callback.onLost(network);
            try { run(Long.parseLong(idName.substring("network=off:".length()))); } catch (Exception e) { throw new RuntimeException(e); }
            shadowOf(connectivity).setActiveNetworkInfo(info);
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) callback.onAvailable(network);
            System.out.println("  network back");
            return;
        }
        // "link:<deep link>": the user opens the link now, from outside the app (a content's screen after the start).
        if (idName.startsWith("link:")) {
            background = false;
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(idName.substring("link:".length())))
                    .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (idName.equals("back")) {
            if (onDialog) lastDialog.onBackPressed();
            else if (top != null) top.onBackPressed();
            return;
        }
        View root = onDialog ? lastDialog.getWindow().getDecorView() : top == null ? null : top.getWindow().getDecorView();
        // notification[:<action title>]: a posted notification, or that action of one; swipe:notification[:<title>]: the
        // user swipes it away (Android removes it and sends its delete intent).
        boolean swipe = idName.startsWith("swipe:notification");
        if (idName.startsWith("notification") || swipe) {
            String title = idName.contains("notification:") ? idName.substring(idName.indexOf("notification:") + "notification:".length()) : null;
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
                Notification posted = shown.getNotification();
                try {
                    CharSequence postedTitle = posted.extras.getCharSequence(Notification.EXTRA_TITLE);
                    boolean named = title == null || title.contentEquals(postedTitle == null ? "" : postedTitle);
                    if (swipe && named) {
                        manager.cancel(shown.getTag(), shown.getId());
                        if (posted.deleteIntent != null) posted.deleteIntent.send();
                        return;
                    }
                    if (!swipe && named && posted.contentIntent != null) {
                        if ((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shown.getTag(), shown.getId());
                        sendFromOutside(posted.contentIntent);
                        return;
                    }
                    if (!swipe && posted.actions != null) for (Notification.Action action : posted.actions) {
                        if (title != null && title.contentEquals(action.title)) {
                            sendFromOutside(action.actionIntent);
                            return;
                        }
                    }
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
            }
            System.out.println("  no notification " + idName);
            return;
        }
        // widget:<id>: the view with that id on the home screen's widget.
        if (idName.startsWith("widget:")) {
            root = widgetView();
            idName = idName.substring("widget:".length());
        }
        // type:<id>=<text>: the user types the text into the field with that id in place of what it held (type:=<text>, into
        // the first field: a dialog's may have no id); enter:<id> presses the keyboard's action key (Go, Done...) on it.
        if (idName.startsWith("type:") || idName.startsWith("enter:")) {
            boolean typing = idName.startsWith("type:");
            String rest = idName.substring(idName.indexOf(':') + 1);
            int split = typing ? rest.indexOf('=') : rest.length();
            int id = app.getResources().getIdentifier(rest.substring(0, split), "id", app.getPackageName());
            TextView field = root == null || (split > 0 && id == 0) ? null : field(root, id);
            if (field == null) {
                System.out.println("  no visible field #" + idName);
                return;
            }
            // A touch focuses it first, in its window on top, which has the window focus as on a device (Robolectric gives
            // a window none, and drops the key events that an action key gives); the keyboard then commits the text (the
            // field's listeners see it as typed, with the focus), or its action key, which the field takes as it comes.
            ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            field.requestFocus();
            if (typing) {
                android.text.Editable text = field.getEditableText();
                text.replace(0, text.length(), rest.substring(split + 1));
            } else {
                android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
                field.onCreateInputConnection(info);
                field.onEditorAction(info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            }
            return;
        }
        // <id>=<n>: the user gives n stars on the rating bar with that id.
        int stars = idName.indexOf('=');
        if (stars > 0 && root != null) {
            List<View> bars = new ArrayList<>();
            find(root, app.getResources().getIdentifier(idName.substring(0, stars), "id", app.getPackageName()), bars);
            if (bars.isEmpty() || !(bars.get(0) instanceof android.widget.RatingBar)) System.out.println("  no visible rating bar #" + idName);
            else {
                android.widget.RatingBar bar = (android.widget.RatingBar) bars.get(0);
                float rating = Float.parseFloat(idName.substring(stars + 1));
                bar.setRating(rating);
                // as the user's touch reports it
                if (bar.getOnRatingBarChangeListener() != null) bar.getOnRatingBarChangeListener().onRatingChanged(bar, rating, true);
            }
            return;
        }
        // long:<id>: a long press on the view; <id>*<n>: n quick taps on it, one after another.
        boolean longPress = idName.startsWith("long:");
        if (longPress) idName = idName.substring("long:".length());
        int times = 1;
        if (idName.matches(".*\\*\\d+")) {
            times = Integer.parseInt(idName.substring(idName.lastIndexOf('*') + 1));
            idName = idName.substring(0, idName.lastIndexOf('*'));
        }
        // <id>@<n>: the n-th visible view with that id (a list's rows share one id).
        int at = idName.indexOf('@');
        int nth = at < 0 ? 1 : Integer.parseInt(idName.substring(at + 1));
        int id = app.getResources().getIdentifier(at < 0 ? idName : idName.substring(0, at), "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        if (root != null && id != 0) find(root, id, found);
        View view = found.size() < nth ? null : found.get(nth - 1);
        // Not an id: the visible row or button with that text (lists are scrolled to it, as a user would).
        if (root != null && id == 0) view = findText(root, idName);
        // A touch on a view that takes no clicks (a row's text) goes to the clickable view around it (the row), and
        // a touch on a row of a ListView (the FAQ's questions) is the list's item click.
        while (view != null && !(longPress ? view.isLongClickable() : view.isClickable()) && view.getParent() instanceof View) {
            if (!longPress && view.getParent() instanceof android.widget.AdapterView<?> list) {
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        if (view == null) System.out.println("  no visible view #" + idName);
        else if (longPress) view.performLongClick();
        else for (int i = 0; i < times; i++) {
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            view.performClick();
        }
    }

    /**
     * Sends a notification's intent as the system does: an activity that it starts opens from outside the app, on top of
     * the app's task with no result to anyone, and the app comes to the front.
     */
    private void sendFromOutside(android.app.PendingIntent intent) throws android.app.PendingIntent.CanceledException {
        intent.send();
        if (shadowOf(intent).isActivity()) {
            fromOutside.add(shadowOf(app).peekNextStartedActivity());
            background = false;
        }
    }

    /** The first visible text field with that id (0: any). */
    private static TextView field(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && view.onCheckIsTextEditor() && (id == 0 || view.getId() == id)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = field(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static View findText(View root, String text) {
        View found = withText(root, text);
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int position = 0; found == null && position < count; position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                found = withText(root, text);
            }
        }
        return found;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectLists(View view, List<androidx.recyclerview.widget.RecyclerView> lists) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof androidx.recyclerview.widget.RecyclerView) lists.add((androidx.recyclerview.widget.RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), id, found);
        }
    }

    /**
     * The Application from the manifest, with what a device gives it and Robolectric leaves out: an ANDROID_ID, and
     * the manifest's content providers (androidx.startup's, which attaches the process lifecycle).
     */
    /** The values as Firebase activates a fetched remote config: into its activated configs. */
    public static void activateRemoteConfig(Map<String, String> values) throws Exception {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        java.lang.reflect.Field field = config.getClass().getDeclaredField("activatedConfigsCache");
        field.setAccessible(true);
        com.google.android.gms.tasks.Task<?> put = ((com.google.firebase.remoteconfig.internal.ConfigCacheClient) field.get(config))
                .put(com.google.firebase.remoteconfig.internal.ConfigContainer.newBuilder().replaceConfigsWith(values).build());
        while (!put.isComplete()) Thread.sleep(10);
        // and records that fetch as the last one, successful, as Firebase does
        java.lang.reflect.Field metadata = config.getClass().getDeclaredField("frcMetadata");
        metadata.setAccessible(true);
        java.lang.reflect.Method succeeded = metadata.getType().getDeclaredMethod("updateLastFetchAsSuccessfulAt", java.util.Date.class);
        succeeded.setAccessible(true);
        succeeded.invoke(metadata.get(config), new java.util.Date());
        System.out.println("remote config: " + values.keySet());
    }

    public static Application startApplication() throws Exception {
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

    static ActivityController<? extends Activity> launch(Application app, Intent intent) throws Exception {
        return launch(app, intent, true);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch(Application app, Intent intent, boolean taskRoot) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no activity for " + intent);
            name = info.activityInfo.name;
        }
        System.out.println("starting: " + name + " " + intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup();
    }

    // The device's own events (split tunnelling, always-on and boot runs).

    /** -Dstart.apps=<package>,...: those apps are installed, each with a label (its name's last part) and an icon. */
    private static void installApps(Application app, String packages) {
        for (String name : packages.split(",")) {
            if (name.trim().isEmpty()) continue;
            PackageInfo info = new PackageInfo();
            info.packageName = name.trim();
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            String last = info.packageName.substring(info.packageName.lastIndexOf('.') + 1);
            info.applicationInfo.nonLocalizedLabel = Character.toUpperCase(last.charAt(0)) + last.substring(1);
            info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
            shadowOf(app.getPackageManager()).installPackage(info);
            System.out.println("app installed: " + info.packageName);
        }
    }

    /**
     * Tap "broadcast:<action>": the system sends that broadcast to the app (android.intent.action.BOOT_COMPLETED: the
     * device has started; android.intent.action.MY_PACKAGE_REPLACED: the app was updated). Tap "always-on[:<service>]":
     * Android starts the app's VPN service (the manifest's first with the VpnService action, or the one of that simple
     * name) as the always-on VPN, as it does at boot.
     */
    private boolean systemEvent(String tap) {
        if (tap.startsWith("broadcast:")) {
            app.sendBroadcast(new Intent(tap.substring("broadcast:".length())).setPackage(app.getPackageName()));
            return true;
        }
        if (!tap.equals("always-on") && !tap.startsWith("always-on:")) return false;
        Intent always = new Intent(android.net.VpnService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(always, 0)) {
            if (tap.equals("always-on") || info.serviceInfo.name.endsWith("." + tap.substring("always-on:".length()))) {
                try {
                    startService(always.setClassName(app.getPackageName(), info.serviceInfo.name));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        System.out.println("  no VPN service " + tap);
        return true;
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
