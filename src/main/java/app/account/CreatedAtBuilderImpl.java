/*
 * Builds the created-at diagnostic section by formatting the request context's creation time into
 * the CREATED_AT field, with no custom fields.
 */
package app.account;

import app.pricing.DateFormatting;
import app.vpn4.RequestExecutor;
import kotlin.collections.CollectionsKt;
import help.entities.AppReport;
import kotlin.coroutines.Continuation;
import support.diagnostics.DiagnosticField;

import java.util.EnumMap;
import java.util.List;

final class CreatedAtBuilderImpl implements CreatedAtBuilder {

    private final RequestExecutor source;

    public CreatedAtBuilderImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public Object invoke(Continuation continuation) {
        EnumMap enumMap = new EnumMap(DiagnosticField.class);
        // The context is read on every call, so the section reflects the executor's current
        // context rather than one captured at construction.
        enumMap.put(DiagnosticField.CREATED_AT, DateFormatting.format2(this.source.getContext().getCreatedAt()));
        List list = CollectionsKt.emptyList();
        return new AppReport(enumMap, list);
    }
}
