/*
 * Builds a ClientInfo from the locale, timezone, handler and integer arguments, adding the app's
 * package and version names and a fixed "android" platform value.
 */
package app.clientinfo;

import app.appinfo.AppInfoData;

import serverlogs.entity.ClientInfo;
import serverlogs.entity.MetricsMetadata;

public final class ClientInfoFactory2 {

    public final ClientInfo create(AppInfoData appInfoData, String locale, String timezone, String tacticHandler, Integer params, MetricsMetadata metricsMetadata) {
        return new ClientInfo(locale, timezone, tacticHandler, "android", appInfoData.getPackageName(), appInfoData.getVersionName(), params, metricsMetadata);
    }
}
