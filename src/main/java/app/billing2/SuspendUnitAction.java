package app.billing2;

import app.flow4.Step;

import counter.IncrementCount;

import app.config.sources.AppInfoSource;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Adapts a Step into a SuspendCallback by running it with AppInfoSource.INSTANCE and
 * IncrementCount.instance. Any non-suspended result of the step is dropped.
 */
public final class SuspendUnitAction implements SuspendCallback<Unit> {
    private final Step delegate;

    public SuspendUnitAction(Step step) {
        this.delegate = step;
    }

    @Override
    public Object invoke(Continuation<? super Unit> continuation) {
        Object objExecute = this.delegate.execute(AppInfoSource.INSTANCE, IncrementCount.instance, continuation);
        // A suspended call hands the marker back; otherwise the step completes with Unit
        return objExecute == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objExecute : Unit.INSTANCE;
    }
}
