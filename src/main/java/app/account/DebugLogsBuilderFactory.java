/*
 * Creates the debug-logs section builder, reading from the given request executor.
 */
package app.account;

import app.vpn4.RequestExecutor;

public abstract class DebugLogsBuilderFactory {
    public static final DebugLogsBuilder create(DebugLogsBuilder.Companion companion, RequestExecutor requestExecutor) {
        return new DebugLogsBuilderImpl(requestExecutor);
    }
}
