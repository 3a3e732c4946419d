/*
 * Builds one PlatformInfo snapshot at construction from the Build fields and a TV-or-mobile check,
 * then exposes it as a single-value Flow. The snapshot is taken once, so every collection of the
 * Flow yields the same values, even if the UI mode changes later.
 */
package device.info;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import platform.DeviceType;
import platform.PlatformInfo;
import platform.Version;

public final class DeviceInfoProvider {

    private final Context context;
    private final Flow<PlatformInfo> deviceInfoFlow;

    public DeviceInfoProvider(Context context) {
        this.context = context;
        // buildDeviceInfo reads context, so context must be assigned first, as it is on the line
        // above.
        this.deviceInfoFlow = FlowKt.flowOf(buildDeviceInfo());
    }

    private PlatformInfo buildDeviceInfo() {
        String manufacturer = Build.MANUFACTURER;
        // osName holds the device model, osVersion the numeric SDK level and apiLevel the release
        // string; Version receives the release string first and the SDK integer second.
        String osName = Build.MODEL;
        int osVersion = Build.VERSION.SDK_INT;
        String apiLevel = Build.VERSION.RELEASE;
        Version version = new Version(apiLevel, osVersion);
        DeviceType platform = detectPlatform(context);
        return new PlatformInfo(manufacturer, osName, version, platform);
    }

    private DeviceType detectPlatform(Context context) {
        // The leanback feature is checked first. If it is absent, television UI mode is the
        // fallback, and any other outcome yields MOBILE.
        boolean isTvByFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        if (isTvByFeature) {
            return DeviceType.TV;
        }
        Object systemService = context.getSystemService(Context.UI_MODE_SERVICE);
        // instanceof also rejects null, so a missing service falls through to MOBILE instead of
        // throwing.
        UiModeManager uiModeManager = systemService instanceof UiModeManager
                ? (UiModeManager) systemService
                : null;
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DeviceType.TV;
        }
        return DeviceType.MOBILE;
    }

    public Flow<PlatformInfo> getDeviceInfoFlow() {
        return deviceInfoFlow;
    }

}
