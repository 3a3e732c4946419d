/*
 * Adapts a SyncRepository to the SuspendHandler contract by forwarding both calls to the wrapped
 * repository. suspendInvoke passes the query, function and continuation to accept. createState
 * returns the repository's getData2 flow for the query.
 */
package app.action3;

import app.sync.SyncRepository;
import coroutine.SuspendHandler;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import app.functional.Query;
import app.functional.UnaryFunction;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ActionAdapter implements SuspendHandler {
    private final SyncRepository delegate;

    public ActionAdapter(SyncRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    @Nullable
    public Object suspendInvoke(@NotNull Query query, @NotNull UnaryFunction function, @NotNull Continuation<? super Unit> completion) {
        // Any result other than the suspension marker is replaced by Unit, so callers never see
        // the repository's own return value.
        Object outcome = this.delegate.accept(query, function, completion);
        // A suspended call hands its marker back unchanged.
        return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : Unit.INSTANCE;
    }

    @Override
    @NotNull
    public Flow<Object> createState(@NotNull Query query) {
        return this.delegate.getData2(query);
    }
}
