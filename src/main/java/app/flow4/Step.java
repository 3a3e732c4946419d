package app.flow4;

import app.functional.Query;
import app.functional.UnaryFunction;

import coroutine.SuspendHandler;

import kotlin.coroutines.Continuation;

/**
 * A step to be executed.
 */
public interface Step {
    /**
     * Returns what the source returns while suspended, and otherwise the completion value
     * described in StepImpl.
     */
    Object execute(Query query, UnaryFunction handler, Continuation completer);

    final class StepFactory {
        static final StepFactory INSTANCE = new StepFactory();

        private StepFactory () {

        }

        /**
         * Each call wraps the given source in a new StepImpl.
         */
        public final Step create(final SuspendHandler source) {
            return new StepImpl(source);
        }
    }

    StepFactory factory = StepFactory.INSTANCE;
}
