/*
 * Each invoke runs a new ResetPingServersTransform through the Step given at construction, with
 * NoopHandler.instance as the first argument.
 */
package app.rollout;

import app.callback2.EventHandler;
import app.flow4.Step;
import app.launch2.NoopHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResetPingServersAction implements EventHandler {
    private final Step dataStore;

    @Override
    @Nullable
    public Object invoke(@NotNull Continuation<? super Unit> continuation) {
        Object result = this.dataStore.execute(NoopHandler.instance, new ResetPingServersTransform(), continuation);
        // The suspension marker is returned unchanged so the caller suspends; any other execute
        // result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public ResetPingServersAction(@NotNull Step dataStore) {
        this.dataStore = dataStore;
    }
}
