/*
 * Applies the wrapped function to the first input, caches and returns its result, and throws
 * IllegalArgumentException on later calls once a non-null result is cached.
 */
package app.core;

import kotlin.jvm.functions.Function1;

final class OnceTransformer implements Transformer {
    private final Function1 function;
    private Object result;

    public OnceTransformer(Function1 function1) {
        this.function = function1;
    }

    @Override // app.core.Transformer
    public Object invoke(Object obj) {
        // If the function returns null, result stays null and the next invoke runs the function
        // again instead of throwing.
        if (this.result == null) {
            Object invoke = this.function.invoke(obj);
            this.result = invoke;
            return invoke;
        }
        throw new IllegalArgumentException("Init should be called only once");
    }
}
