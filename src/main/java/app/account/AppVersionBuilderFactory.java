/*
 * Creates the app-version section builder, backed by a supplier of app info.
 */
package app.account;

import app.supplier2.ResultSupplier;

public abstract class AppVersionBuilderFactory {
    public static final AppVersionBuilder create(AppVersionBuilder.Companion companion, ResultSupplier resultSupplier) {
        return new AppVersionBuilderImpl(resultSupplier);
    }
}
