/*
 * Declares an Evaluator subtype with its own singleton factory, exposed as FACTORY4 beside the
 * inherited Evaluator.FACTORY; its create builds a WrappedEvaluatorCImpl from the same inputs.
 */
package advertising;

import java.util.List;

public interface WrappedEvaluatorC extends Evaluator {
    WrappedEvaluatorCFactory FACTORY4 = WrappedEvaluatorCFactory.INSTANCE;

    final class WrappedEvaluatorCFactory {
        static final WrappedEvaluatorCFactory INSTANCE = new WrappedEvaluatorCFactory();

        private WrappedEvaluatorCFactory() {
        }

        public final WrappedEvaluatorC create(ThunkG source, List stateProviders) {
            return new WrappedEvaluatorCImpl(source, stateProviders);
        }
    }
}
