/*
 * Computes a value once from a function and returns that same value on later calls from any
 * thread.
 */
package net.jalvovia;

import kotlin.jvm.functions.Function1;

public final class SynchronizedLazy {
    private Function1 initializer;
    /**
     * volatile lets the unlocked first check see a value stored by another thread.
     */
    private volatile Object value;

    public SynchronizedLazy(Function1 initializer) {
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
    }

    public final Object getOrCompute(Object argument) {
        Object result = this.value;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (result != uninitializedValue) {
            return result;
        }
        synchronized (this) {
            result = this.value;
            if (result == uninitializedValue) {
                // Only the first call's argument is used. If the function throws, value stays
                // unset and initializer is kept, so the next call retries.
                result = this.initializer.invoke(argument);
                this.value = result;
                // Drops the function once its result is stored, so anything it captured can be
                // released.
                this.initializer = null;
            }
        }
        return result;
    }
}
