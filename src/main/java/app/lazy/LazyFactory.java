/*
 * Wraps a Supplier in a LazyDelegate, returned as a LazyProvider.
 */
package app.lazy;

import java.util.function.Supplier;

public abstract class LazyFactory {

    public static final LazyProvider create(LazyProvider.Default lazyDefault, Supplier supplier) {
        return new LazyDelegate(supplier);
    }
}
