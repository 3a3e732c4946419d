package app.consent2;

import app.flow4.Step;

import coroutines.e_2;

public interface Loader {
    public static final Factory factory = Factory.instance;

    Object load(e_2 continuation);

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
