/*
 * Creates the created-at section builder, reading from the given request executor.
 */
package app.account;

import app.vpn4.RequestExecutor;

public abstract class CreatedAtBuilderFactory {
    public static final CreatedAtBuilder create(CreatedAtBuilder.Companion companion, RequestExecutor requestExecutor) {
        return new CreatedAtBuilderImpl(requestExecutor);
    }
}
