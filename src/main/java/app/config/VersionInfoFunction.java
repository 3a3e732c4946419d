/*
 * Turns the AppInfoData from a ResultSupplier into a two-line version text; invoke delegates to
 * getVersionText, which reads the supplier again on each call and never suspends.
 */
package app.config;

import app.appinfo.AppInfoData;
import app.supplier2.ResultSupplier;

import kotlin.coroutines.Continuation;

import kotlin.text.StringsKt;

final class VersionInfoFunction implements VersionInfoProvider {
    private final ResultSupplier versionProvider;

    public VersionInfoFunction(ResultSupplier resultSupplier) {
        this.versionProvider = resultSupplier;
    }

    public Object getVersionText(Continuation continuation) {
        AppInfoData appInfoData = (AppInfoData) this.versionProvider.invoke();
        // trimMargin drops the blank first and last lines and everything up to each "|", so code
        // 42 and name 1.2 give "VersionCode : 42\nVersionName : 1.2".
        return StringsKt.trimMargin("\n            |VersionCode : " + appInfoData.getVersionCode() + "\n            |VersionName : " + appInfoData.getVersionName() + "\n            ", "|");
    }

    @Override
    public Object invoke(Continuation continuation) {
        return getVersionText(continuation);
    }
}
