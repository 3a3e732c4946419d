/*
 * Creates the context section builder as a SystemInfoProvider reading from the state supplier.
 */
package app.account;

import app.state6.StateSupplier;

public abstract class ContextBuilderFactory {
    public static final ContextBuilder create(ContextBuilder.Companion companion, StateSupplier stateSupplier) {
        return new SystemInfoProvider(stateSupplier);
    }
}
