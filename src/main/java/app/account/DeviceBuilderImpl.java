/*
 * Builds the device diagnostic section, which leaves the standard field map empty and carries only
 * one custom field holding the request context's subject tag.
 */
package app.account;

import app.locale.SupportUtils;
import app.vpn4.RequestExecutor;
import kotlin.collections.CollectionsKt;
import help.entities.AppReport;
import help.entities.CustomField;
import kotlin.coroutines.Continuation;
import support.diagnostics.DiagnosticField;

import java.util.EnumMap;
import java.util.List;

public final class DeviceBuilderImpl implements DeviceBuilder {

    private final RequestExecutor source;

    public DeviceBuilderImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public Object invoke(Continuation continuation) {
        // The map stays empty but is still passed, so the report gets a field map object rather
        // than null.
        EnumMap enumMap = new EnumMap(DiagnosticField.class);
        List list = CollectionsKt.listOf(new CustomField("30536474110611", SupportUtils.orDash(this.source.getContext().getSubjectTag())));
        return new AppReport(enumMap, list);
    }
}
