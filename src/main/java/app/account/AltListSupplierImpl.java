/*
 * Supplies the request executor's history list on each call, passing the executor's list straight
 * through to the caller.
 */
package app.account;

import app.vpn4.RequestExecutor;

import java.util.List;

public final class AltListSupplierImpl implements AltListSupplier {

    private final RequestExecutor source;

    public AltListSupplierImpl(RequestExecutor requestExecutor) {
        this.source = requestExecutor;
    }

    @Override
    public List invoke() {
        return this.source.getHistory();
    }
}
