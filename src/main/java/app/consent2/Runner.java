/*
 * Suspending action with no argument and an untyped result, made by the singleton Factory as a
 * ConsentAttemptIncrementer over the given Step.
 */
package app.consent2;

import app.flow4.Step;

import kotlin.coroutines.Continuation;

public interface Runner {
    public static final Factory factory = Factory.instance;

    Object invoke(Continuation continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Runner create(Step step) {
            return new ConsentAttemptIncrementer(step);
        }
    }
}
