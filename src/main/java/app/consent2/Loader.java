package app.consent2;

import app.flow4.Step;

import kotlin.coroutines.Continuation;

public interface Loader {
    public static final Factory factory = Factory.instance;

    Object load(Continuation continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        /**
         * Each call builds a new CmpScreenGate, and nothing is shared between calls.
         */
        public final Loader create(Supplier supplier, Step step) {
            return new CmpScreenGate(supplier, step);
        }
    }
}
