package app.rollout;

import app.callback2.EventHandler;
import app.flow4.Step;
import app.launch2.NoopHandler;
import coroutines2.SuspendCallback;
import intrinsics.SuspendMarkers;
import kotlinresult.UnitValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a ResetPingServersTransform against the store on each invocation.
 */
public final class ResetPingServersAction implements EventHandler {
    private final Step dataStore;

    @Override
    @Nullable
    public Object invoke(@NotNull SuspendCallback continuation) {
        Object result = this.dataStore.execute(NoopHandler.instance, new ResetPingServersTransform(), continuation);
        // The suspended marker is returned as is so the caller suspends; otherwise the result
        // becomes Unit.
        return result == SuspendMarkers.getSuspended() ? result : UnitValue.INSTANCE;
    }

    public ResetPingServersAction(@NotNull Step dataStore) {
        this.dataStore = dataStore;
    }
}
