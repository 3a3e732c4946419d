/*
 * Stores three one-argument functions from the constructor in final fields and hands each back
 * through a getter. Nothing here runs them, so callers decide when and whether each one fires.
 */
package app.callbacks5;

import kotlin.jvm.functions.Function1;

public final class LifecycleCallbacks {
    private final Function1 onStart;
    private final Function1 onStop;
    private final Function1 onFailure;

    public LifecycleCallbacks(Function1 onStart, Function1 onStop, Function1 onFailure) {
        this.onStart = onStart;
        this.onStop = onStop;
        this.onFailure = onFailure;
    }

    public final Function1 getOnStart() {
        return this.onStart;
    }

    public final Function1 getOnStop() {
        return this.onStop;
    }

    public final Function1 getOnFailure() {
        return this.onFailure;
    }
}
