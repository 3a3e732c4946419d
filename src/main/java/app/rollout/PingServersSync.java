/*
 * Handles an AppUpdateInfo by asking the LabelProvider for a label for it. It then hands a
 * PingServersUpdate carrying that label to the Step's execute, along with NoopHandler.instance and
 * the caller's continuation.
 */
package app.rollout;

import app.billing2.LabelProvider;
import app.config.entities.AppUpdateInfo;
import app.flow4.Step;
import app.launch2.NoopHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PingServersSync implements ConfigHandler {
    @NotNull
    private final LabelProvider repository;
    @NotNull
    private final Step dataStore;

    @Override
    @Nullable
    public Object apply(@NotNull AppUpdateInfo update, @NotNull Continuation<? super Unit> continuation) {
        String paid = this.repository.getLabel(update);
        Object result = this.dataStore.execute(NoopHandler.instance, new PingServersUpdate(paid), continuation);
        // If execute suspends, the COROUTINE_SUSPENDED marker is passed up so the caller suspends
        // too; any other result is discarded and the call completes with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public PingServersSync(@NotNull LabelProvider repository, @NotNull Step dataStore) {

        this.repository = repository;
        this.dataStore = dataStore;
    }
}
