/*
 * Declares a suspending evaluator that takes an AdSession, plus a singleton factory that builds a
 * CacheCapacityRecalculator from an EventHandler; instances come from FACTORY.create, since the
 * factory constructor is private.
 */
package advertising;

import app.advertising.AdSession;
import app.handler2.EventHandler;
import kotlin.coroutines.Continuation;

public interface StateEvaluator {
    StateEvaluatorFactory FACTORY = StateEvaluatorFactory.INSTANCE;

    Object evaluate(AdSession adSession, Continuation continuation);

    final class StateEvaluatorFactory {
        static final StateEvaluatorFactory INSTANCE = new StateEvaluatorFactory();

        private StateEvaluatorFactory() {
        }

        public final StateEvaluator create(EventHandler state) {
            return new CacheCapacityRecalculator(state);
        }
    }
}
