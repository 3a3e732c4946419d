/*
 * Adapts a Kotlin Function1 to UnaryFunction by forwarding each invoke call unchanged; from simply
 * delegates to wrap, so both give the same adapter.
 */
package app.functional;

import kotlin.jvm.functions.Function1;

public abstract class FunctionWrappers {
    public static final UnaryFunction wrap(final Function1 fn) {
        return new UnaryFunction() {
            public Object invoke(Object obj) {
                return fn.invoke(obj);
            }
        };
    }

    public static final UnaryFunction from(Function1 function) {
        return wrap(function);
    }
}
