/*
 * Adapts a ValueSupplier to ResultSupplier by forwarding each invoke call to it, with nothing
 * cached, so every call reaches the delegate.
 */
package app.supplier2;

import app.appinfo.AppInfoData;
import app.supplier.ValueSupplier;
import org.jetbrains.annotations.NotNull;

public final class ResultSupplierAdapter implements ResultSupplier {
    public ResultSupplierAdapter(@NotNull ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public AppInfoData invoke() {
        return delegate.invoke();
    }

    private final ValueSupplier delegate;
}
