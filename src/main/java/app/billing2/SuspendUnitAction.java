package app.billing2;

import app.flow4.Step;

import counter.IncrementCount;

import keys.StepKey;

import qt.G_2;

import coroutines.e_2;

import wt.b_2;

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
    public Object invoke(e_2 continuation) {
        Object objExecute = this.delegate.execute(StepKey.instance, IncrementCount.instance, continuation);
        // A suspended call hands the marker back; otherwise the step completes with Unit
        return objExecute == b_2.f() ? objExecute : G_2.a;
    }
}
