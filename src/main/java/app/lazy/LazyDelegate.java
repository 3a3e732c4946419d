package app.lazy;

import Rt.g_2;
import Rt.i_2;
import app.supplier.Supplier;

final class LazyDelegate implements LazyProvider {
    private final Supplier supplier;

    public LazyDelegate(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override 
    public g_2 invoke() {
        return i_2.u(supplier.get());
    }
}
