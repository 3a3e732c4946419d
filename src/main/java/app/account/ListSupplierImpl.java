/*
 * Supplies the request executor's diagnostics list on each call, passing the executor's list
 * straight through to the caller.
 */
package app.account;

import app.vpn4.RequestExecutor;

import java.util.List;

public final class ListSupplierImpl implements ListSupplier {

    private final RequestExecutor source;

    public ListSupplierImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public List invoke() {
        return this.source.getDiagnostics();
    }
}
