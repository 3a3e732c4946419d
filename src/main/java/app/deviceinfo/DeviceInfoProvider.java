/*
 * Builds an AppInfoData on each invoke from the device's Android ID, the package name, the long
 * version code and the version name. If the package lookup fails, the original exception is
 * rethrown unchanged, even if it is checked, so it reaches the caller of invoke.
 */
package app.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import app.appinfo.AppInfoData;

import androidx.core.content.pm.PackageInfoCompat;

import kotlin.jvm.functions.Function0;

public final class DeviceInfoProvider implements Function0<AppInfoData> {
    private final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    private final String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    private final PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw keyword is there only so the method compiles
            // without a return value.
            throw sneakyThrow(th);
        }
    }

    @Override
    public AppInfoData invoke() {
        Context context = this.context;
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionName = packageInfo.versionName;

        // A null versionName becomes the text of Integer.MIN_VALUE, "-2147483648".
        return new AppInfoData(getAndroidId(context), context.getPackageName(), PackageInfoCompat.getLongVersionCode(packageInfo),
                (versionName == null ? Integer.valueOf(Integer.MIN_VALUE) : versionName).toString());
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
