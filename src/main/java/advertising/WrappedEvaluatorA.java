/*
 * Declares an Evaluator subtype with its own singleton factory, exposed as FACTORY2 beside the
 * inherited Evaluator.FACTORY; its create builds a WrappedEvaluatorAImpl from the same inputs.
 */
package advertising;

import java.util.List;

public interface WrappedEvaluatorA extends Evaluator {
    WrappedEvaluatorAFactory FACTORY2 = WrappedEvaluatorAFactory.INSTANCE;

    final class WrappedEvaluatorAFactory {
        static final WrappedEvaluatorAFactory INSTANCE = new WrappedEvaluatorAFactory();

        private WrappedEvaluatorAFactory() {
        }

        public final WrappedEvaluatorA create(ThunkG source, List stateProviders) {
            return new WrappedEvaluatorAImpl(source, stateProviders);
        }
    }
}
