/*
 * Reads the running app's own package metadata through the Context's PackageManager. getAppLabel
 * builds on getPackageInfo3, and when that package lookup fails it logs the error and returns an
 * empty string.
 */
package app.info2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import logging.AppLogger;

import org.jetbrains.annotations.NotNull;

public final class AppInfoHelper {

    private final Context context;

    public AppInfoHelper(Context context) {
        this.context = context;
    }

    @NotNull
    public final String getAppLabel() {
        try {
            PackageInfo pi = getPackageInfo3();

            // When applicationInfo is null, String.valueOf receives null and returns the text
            // "null", not an empty string.
            return String.valueOf(pi.applicationInfo != null ? pi.applicationInfo.loadLabel(context.getPackageManager()) : null);

        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.INSTANCE.logError(e);
            return "";
        }
    }

    @NotNull
    public final PackageInfo getPackageInfo3() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    @NotNull
    public final String getPackageName() {
        return context.getPackageName();
    }
}
