/*
 * Names a raw no-argument function type; its Default holder is what LazyFactory.create accepts
 * alongside a Supplier.
 */
package app.lazy;

import kotlin.jvm.functions.Function0;

public interface LazyProvider extends Function0 {

    Default holder = Default.INSTANCE;

    final class Default {
        static final Default INSTANCE = new Default();

        private Default() {}

    }
}
