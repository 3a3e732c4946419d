/*
 * Creates an AltListSupplier that reads history from the given request executor.
 */
package app.account;

import app.vpn4.RequestExecutor;

public abstract class AltListSupplierFactory {
    public static final AltListSupplier create(AltListSupplier.Companion companion, RequestExecutor requestExecutor) {
        return new AltListSupplierImpl(requestExecutor);
    }
}
