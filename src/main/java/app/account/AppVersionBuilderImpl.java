/*
 * Builds the app-version diagnostic section: reads app info from the supplier, puts name and code
 * into the APP_VERSION field and adds the code again as a custom field.
 */
package app.account;

import app.appinfo.AppInfoData;
import app.locale.SupportUtils;
import app.supplier2.ResultSupplier;
import kotlin.collections.CollectionsKt;
import help.entities.AppReport;
import help.entities.CustomField;
import kotlin.coroutines.Continuation;
import support.diagnostics.DiagnosticField;

import java.util.EnumMap;
import java.util.List;

public final class AppVersionBuilderImpl implements AppVersionBuilder {

    private final ResultSupplier source;

    public AppVersionBuilderImpl(ResultSupplier resultSupplier) {
        this.source = resultSupplier;
    }

    @Override
    public Object invoke(Continuation continuation) {
        AppInfoData appInfoData = (AppInfoData) this.source.invoke();
        // The code is turned into text before orDash, so the same string feeds both the field and
        // the custom field.
        String orDash = SupportUtils.orDash(String.valueOf(appInfoData.getVersionCode()));
        EnumMap enumMap = new EnumMap(DiagnosticField.class);
        // Example: name 2.1 and code 57 give "2.1(57)", each part having passed through orDash
        // first.
        enumMap.put(DiagnosticField.APP_VERSION, SupportUtils.orDash(appInfoData.getVersionName()) + "(" + orDash + ")");
        List list = CollectionsKt.listOf(new CustomField("22840404945043", orDash));
        return new AppReport(enumMap, list);
    }
}
