/*
 * Creates a ListSupplier that returns diagnostics from the given request executor.
 */
package app.account;

import app.vpn4.RequestExecutor;

public abstract class ListSupplierFactory {
    public static final ListSupplier create(ListSupplier.Companion companion, RequestExecutor requestExecutor) {
        return new ListSupplierImpl(requestExecutor);
    }
}
