package app.billing2;

import app.flow4.Step;

import counter.IncrementCount;

import keys.StepKey;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Adapts a Step into a SuspendCallback by running it with StepKey.instance and
 * IncrementCount.instance. Any non-suspended result of the step is dropped.
 */
public final class SuspendUnitAction implements SuspendCallback {
    private final Step delegate;

    public SuspendUnitAction(Step step) {
        this.delegate = step;
    }

    @Override
    public Object invoke(Continuation continuation) {
        Object objExecute = this.delegate.execute(StepKey.instance, IncrementCount.instance, continuation);
        // A suspended call hands the marker back; otherwise the step completes with Unit
        return objExecute == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objExecute : Unit.INSTANCE;
    }
}
