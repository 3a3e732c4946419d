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
 * title (else the action with that title of one), "notification" the first notification itself.
 * -Dstart.remote.<key>=<value>: the remote config holds that value. Tap "<id>=<n>" gives n stars on the rating bar with that id.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=...] [-Dstart.taps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private Application app;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Dialog lastDialog;
    /** The activity whose system permission prompt is showing, if any. */
    private Activity asking;
    /** The system screen on top (started for a result), if any. */
    private Intent outside;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int widgetId = -1;

    @Test
    public void start() throws Exception {
        app = startApplication();
        // -Dstart.remote.<key>=<value>: the remote config holds that value, as Firebase activates a fetched one.
        Map<String, String> remote = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("start.remote.")) remote.put(name.substring("start.remote.".length()), System.getProperty(name));
        }
        if (!remote.isEmpty()) activateRemoteConfig(remote);
        // -Dstart.vpn=allowed: the user allowed this app's VPN before, so no system prompt shows.
        if ("allowed".equals(System.getProperty("start.vpn"))) ShadowVpnService.setPrepareResult(null);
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
        Intent intent = firstIntent(app);
        started.add(launch(app, intent));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen shown: " + started.get(0).get().getClass().getName());
        print(started.get(0).get().getWindow().getDecorView(), "  ");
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

    /** Runs the main looper for the given seconds, following every activity started and printing each dialog shown. */
    private void run(long seconds) throws Exception {
        for (long step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // The system's permission prompt: shown over the top activity, answered by a tap on permission:allow or permission:deny.
                asking = topActivity();
                System.out.println("system prompt: allow " + String.join(", ", shadowOf(asking).getLastRequestedPermission().requestedPermissions) + "?");
            } else if (next != null && next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                // A system screen (the app's notification settings...): shown over the top activity until Back.
                outside = next;
                asking = topActivity();
                controllerOf(asking).pause().stop();
                System.out.println("system screen: " + next.getAction());
            } else if (next != null) started.add(launchOnTop(next));
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) startService(service);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("dialog shown: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    /** Runs a service of the program that was started, as Android would: created once, then each start command. */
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

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : started) if (c.get() == activity) return c;
        throw new IllegalStateException("not started here: " + activity);
    }

    private Activity topActivity() {
        Activity top = null;
        for (ActivityController<? extends Activity> c : started) if (!c.get().isFinishing() && !c.get().isDestroyed()) top = c.get();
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
    private void tap(String idName) {
        boolean onDialog = lastDialog != null && lastDialog.isShowing();
        Activity top = topActivity();
        System.out.println("tap: " + idName + (onDialog ? " (on the dialog)" : ""));
        if (systemEvent(idName)) return;
        if (idName.startsWith("permission:") && asking != null) {
            // The user's answer to the system's prompt; refused, notifications stay off (Android 13 on).
            boolean allow = idName.equals("permission:allow");
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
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
            for (ActivityController<? extends Activity> c : started) {
                if (c.get().isDestroyed() || !((androidx.lifecycle.LifecycleOwner) c.get()).getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) continue;
                c.pause().stop();
            }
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
        // "link:<deep link>": the user opens the link now, from outside the app (issue 33: a content's screen after the start).
        if (idName.startsWith("link:")) {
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
        // notification[:<action title>]: a posted notification, or that action of one.
        if (idName.startsWith("notification")) {
            String title = idName.startsWith("notification:") ? idName.substring("notification:".length()) : null;
            for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                try {
                    CharSequence postedTitle = posted.extras.getCharSequence(Notification.EXTRA_TITLE);
                    if ((title == null || title.contentEquals(postedTitle == null ? "" : postedTitle)) && posted.contentIntent != null) {
                        posted.contentIntent.send();
                        return;
                    }
                    if (posted.actions != null) for (Notification.Action action : posted.actions) {
                        if (title != null && title.contentEquals(action.title)) {
                            action.actionIntent.send();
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
        // <id>@<n>: the n-th visible view with that id (a list's rows share one id).
        int at = idName.indexOf('@');
        int nth = at < 0 ? 1 : Integer.parseInt(idName.substring(at + 1));
        int id = app.getResources().getIdentifier(at < 0 ? idName : idName.substring(0, at), "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        if (root != null && id != 0) find(root, id, found);
        View view = found.size() < nth ? null : found.get(nth - 1);
        // Not an id: the visible row or button with that text (lists are scrolled to it, as a user would).
        if (root != null && id == 0) view = findText(root, idName);
        // A touch on a view that takes no clicks (a row's text) goes to the clickable view around it (the row).
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view == null) System.out.println("  no visible view #" + idName);
        else view.performClick();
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

    /** An activity started while another of the program's is up joins that one's task, so it is not the task's root. */
    private ActivityController<? extends Activity> launchOnTop(Intent intent) throws Exception {
        return launch(app, intent, topActivity() == null);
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

    // The device's own events (issue 30's split tunnelling, always-on and boot runs).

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
