/*
 * Declares a no-argument supplier that produces an AppInfoData on each invoke.
 */
package app.supplier;

import app.appinfo.AppInfoData;

public interface ValueSupplier {
    AppInfoData invoke();
}
