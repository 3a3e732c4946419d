package app.lazy;

import app.supplier.Supplier;

public abstract class LazyFactory {

    public static final LazyProvider create(LazyProvider.Default lazyDefault, Supplier supplier) {
        return new LazyDelegate(supplier);
    }
}
