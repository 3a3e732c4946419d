/*
 * Declares a suspending evaluator that takes a string, plus a singleton factory whose create
 * method builds an AdLoader2 from a ThunkG source and a list of state providers.
 */
package advertising;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface Evaluator {
    EvaluatorFactory FACTORY = EvaluatorFactory.INSTANCE;

    Object evaluate(String str, Continuation continuation);

    final class EvaluatorFactory {
        static final EvaluatorFactory INSTANCE = new EvaluatorFactory();

        private EvaluatorFactory() {
        }

        public final Evaluator create(ThunkG source, List stateProviders) {
            return new AdLoader2(source, stateProviders);
        }
    }
}
