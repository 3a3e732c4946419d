/*
 * Assembles a MetricsEvent from caller-supplied strings and library version, the app's package and
 * version names, and a fixed platform value of "android".
 */
package app.clientinfo;

import app.appinfo.AppInfoData;

import serverlogs.entity.MetricsEvent;
import serverlogs.entity.MetricsMetadata;

public final class ClientInfoFactory {

    public final MetricsEvent create(AppInfoData appInfoData, String build, String installId, String sdkInt, Integer libVersion, MetricsMetadata holder) {
        return new MetricsEvent(build, installId, sdkInt, "android", appInfoData.getPackageName(), appInfoData.getVersionName(), libVersion, holder);
    }
}
