package app.config.entities;

public interface AppUpdateInfoProvider {
    /**
     * Implementations supply the update info; this interface provides no default.
     */
    Data getUpdateInfo();
}
