/*
 * Opens another installed app for a launch-app banner. Both entry points cast their untyped
 * arguments to LaunchAppBanner and FragmentNavHost, so other types throw ClassCastException. Both
 * then ask the host activity's package manager for the banner package's launch intent.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import app.banner.LaunchAppBanner;
import app.router.BannerContent;
import app.router.ReplaceHandler;
import app.router.WaitRequest;
import kotlin.Unit;
import navigation.host.FragmentNavHost;
import org.jetbrains.annotations.NotNull;

public final class LaunchAppHandler implements ReplaceHandler {
    public final void launchApp(@NotNull LaunchAppBanner item, @NotNull FragmentNavHost container) {
        Context context = container.getHostActivity();
        // The package manager returns null when the package is not installed or has no launch
        // activity; then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void handle(BannerContent item, WaitRequest container) {
        this.launchApp((LaunchAppBanner) item, (FragmentNavHost) container);
    }

    @Override
    public Object invoke(Object item, Object container) {
        this.launchApp((LaunchAppBanner) item, (FragmentNavHost) container);
        return Unit.INSTANCE;
    }
}
