/*
 * Stores the object from the first init call and throws IllegalArgumentException on a later call
 * once that object or the fallback field is set.
 */
package app.core;

import kotlin.jvm.functions.Function1;

final class OnceInitializer implements Initializer {
    private Object fallback;
    private final Function1 onInit;
    private Object value;

    public OnceInitializer(Function1 function1) {
        this.onInit = function1;
    }

    @Override // app.core.Initializer
    public void init(Object obj) {
        // Passing null leaves value null, so the next init call is accepted rather than rejected.
        if (this.value == null && this.fallback == null) {
            this.value = obj;
            return;
        }
        throw new IllegalArgumentException("Init should be called only once");
    }
}
