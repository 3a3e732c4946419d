package app.state6;

import kotlin.jvm.functions.Function0;

public interface StateSupplier extends Function0 {
    final class Empty {
        static final Empty INSTANCE;

        /**
         * Private constructor, so INSTANCE is the only Empty there is.
         */
        private Empty() {}

        static {
            INSTANCE = new Empty();
        }
    }

    /**
     * Callers pass DEFAULT as the receiver for StateSupplierFactory.create.
     */
    Empty DEFAULT = Empty.INSTANCE;
}
