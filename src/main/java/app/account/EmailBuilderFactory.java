/*
 * Creates the email section builder, reading from the given request executor.
 */
package app.account;

import app.vpn4.RequestExecutor;

public abstract class EmailBuilderFactory {
    public static final EmailBuilder create(EmailBuilder.Companion companion, RequestExecutor requestExecutor) {
        return new EmailBuilderImpl(requestExecutor);
    }
}
