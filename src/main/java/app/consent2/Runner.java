package app.consent2;

import app.flow4.Step;

import coroutines.e_2;

public interface Runner {
    public static final Factory factory = Factory.instance;

    Object invoke(e_2 continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        /**
         * Each call returns a new ConsentAttemptIncrementer for the given step.
         */
        public final Runner create(Step step) {
            return new ConsentAttemptIncrementer(step);
        }
    }
}
