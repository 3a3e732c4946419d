/*
 * Builds the debug-logs diagnostic section: records whether the request context includes debug
 * logs in INCLUDED_DEBUG_LOGS, with no custom fields.
 */
package app.account;

import app.vpn4.RequestExecutor;
import kotlin.collections.CollectionsKt;
import help.entities.AppReport;
import kotlin.coroutines.Continuation;
import support.diagnostics.DiagnosticField;

import java.util.EnumMap;
import java.util.List;

final class DebugLogsBuilderImpl implements DebugLogsBuilder {

    private final RequestExecutor source;

    public DebugLogsBuilderImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public Object invoke(Continuation continuation) {
        EnumMap enumMap = new EnumMap(DiagnosticField.class);
        // String.valueOf turns the value into text, so a boolean true is stored as "true".
        enumMap.put(DiagnosticField.INCLUDED_DEBUG_LOGS, String.valueOf(this.source.getContext().getIncludeDebugLogs()));
        List list = CollectionsKt.emptyList();
        return new AppReport(enumMap, list);
    }
}
