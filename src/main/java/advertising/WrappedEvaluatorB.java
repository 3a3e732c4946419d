/*
 * Declares an Evaluator subtype with its own singleton factory, exposed as FACTORY3 beside the
 * inherited Evaluator.FACTORY; its create builds a WrappedEvaluatorBImpl from the same inputs.
 */
package advertising;

import java.util.List;

public interface WrappedEvaluatorB extends Evaluator {
    WrappedEvaluatorBFactory FACTORY3 = WrappedEvaluatorBFactory.INSTANCE;

    final class WrappedEvaluatorBFactory {
        static final WrappedEvaluatorBFactory INSTANCE = new WrappedEvaluatorBFactory();

        private WrappedEvaluatorBFactory() {
        }

        public final WrappedEvaluatorB create(ThunkG source, List stateProviders) {
            return new WrappedEvaluatorBImpl(source, stateProviders);
        }
    }
}
