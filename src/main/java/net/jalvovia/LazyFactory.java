/*
 * Creates a SynchronizedLazy that computes its value from the given function once.
 */
package net.jalvovia;

import kotlin.jvm.functions.Function1;

public abstract class LazyFactory {
    public static final SynchronizedLazy create(Function1 function) {
        return new SynchronizedLazy(function);
    }
}
