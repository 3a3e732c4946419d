/*
 * A Function0 typed to return AppInfoData, callable as a no-argument function.
 */
package app.supplier2;

import app.appinfo.AppInfoData;
import kotlin.jvm.functions.Function0;

public interface ResultSupplier extends Function0<AppInfoData> {
}
