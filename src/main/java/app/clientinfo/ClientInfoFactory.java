package app.clientinfo;

import app.appinfo.AppInfoData;

import serverlogs.entity.ClientInfo;
import serverlogs.entity.MetricsMetadata;

public final class ClientInfoFactory {

    public final ClientInfo create(AppInfoData appInfoData, String build, String installId, String sdkInt, Integer libVersion, MetricsMetadata holder) {
        // The argument order is positional. The platform is always the literal "android".
        return new ClientInfo(build, installId, sdkInt, "android", appInfoData.getPackageName(), appInfoData.getVersionName(), libVersion, holder);
    }
}
