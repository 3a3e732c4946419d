package appversion;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Reads the version code of a package as one long (on API 28+ the major part is included).
 */
public final class VersionFormatter {
    private VersionFormatter() {
    }

    public static long formatVersionCode(PackageInfo packageInfo) {
        return PackageInfoCompat.getLongVersionCode(packageInfo);
    }
}
