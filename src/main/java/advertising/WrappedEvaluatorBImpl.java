/*
 * Builds an AdLoader2 through Evaluator.FACTORY from the given source and state providers, then
 * forwards each evaluate call to it and returns whatever it returns, including a suspension
 * marker.
 */
package advertising;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class WrappedEvaluatorBImpl implements Evaluator, WrappedEvaluatorB {
    private final Evaluator delegate;

    WrappedEvaluatorBImpl(ThunkG source, List stateProviders) {
        this.delegate = Evaluator.FACTORY.create(source, stateProviders);
    }

    @Override
    public Object evaluate(String str, Continuation continuation) {
        Object result = this.delegate.evaluate(str, continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }
}
