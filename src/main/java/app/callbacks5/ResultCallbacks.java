/*
 * Keeps three one-argument functions from the constructor and returns them through getters without
 * ever calling them.
 */
package app.callbacks5;

import kotlin.jvm.functions.Function1;

public final class ResultCallbacks {
    private final Function1 onSuccess;
    private final Function1 onError;
    private final Function1 onCancel;

    public ResultCallbacks(Function1 onSuccess, Function1 onError, Function1 onCancel) {
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onCancel = onCancel;
    }

    /**
     * The getter types the success function as taking a Koin Scope and giving a SessionFactory,
     * while the stored field and constructor parameter are raw Function1.
     */
    public final Function1<org.koin.core.scope.Scope, unnamed.SessionFactory> getOnSuccess() {
        return this.onSuccess;
    }

    public final Function1 getOnError() {
        return this.onError;
    }

    public final Function1 getOnCancel() {
        return this.onCancel;
    }
}
