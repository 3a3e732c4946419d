/*
 * Each invoke calls the Supplier anew and wraps its Flow so consecutive equal values are dropped;
 * a non-Flow supplier result throws ClassCastException.
 */
package app.lazy;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import java.util.function.Supplier;

final class LazyDelegate implements LazyProvider {
    private final Supplier supplier;

    public LazyDelegate(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override 
    public Flow invoke() {
        return FlowKt.distinctUntilChanged((Flow) supplier.get());
    }
}
