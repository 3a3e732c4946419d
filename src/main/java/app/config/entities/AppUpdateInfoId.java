package app.config.entities;

import app.tags.Identifiable;

public final class AppUpdateInfoId implements Identifiable {
    public static final AppUpdateInfoId INSTANCE;
    /**
     * A constant id, so the singleton returns the same key on every call.
     */
    private static final String APP_UPDATE_INFO_ID = "app_update_info";

    private AppUpdateInfoId() {
    }

    public String getId() {
        return APP_UPDATE_INFO_ID;
    }

    static {
        INSTANCE = new AppUpdateInfoId();
    }
}
