/*
 * Builds the email diagnostic section: puts the request context's user email, passed through
 * orDash, into the EMAIL field, with no custom fields.
 */
package app.account;

import app.locale.SupportUtils;
import app.vpn4.RequestExecutor;
import kotlin.collections.CollectionsKt;
import help.entities.AppReport;
import kotlin.coroutines.Continuation;
import support.diagnostics.DiagnosticField;

import java.util.EnumMap;
import java.util.List;

public final class EmailBuilderImpl implements EmailBuilder {

    private final RequestExecutor source;

    public EmailBuilderImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public Object invoke(Continuation continuation) {
        EnumMap enumMap = new EnumMap(DiagnosticField.class);
        // The email is read from the context at call time, not when this builder is made.
        enumMap.put(DiagnosticField.EMAIL, SupportUtils.orDash(this.source.getContext().getUserEmail()));
        List list = CollectionsKt.emptyList();
        return new AppReport(enumMap, list);
    }
}
