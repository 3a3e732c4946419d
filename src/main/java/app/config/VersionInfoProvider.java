package app.config;

import app.supplier2.ResultSupplier;

import kotlin.coroutines.Continuation;

public interface VersionInfoProvider {

    public static final Factory FACTORY = Factory.INSTANCE;

    /**
     * The continuation marks this as a suspending call that gives the section's text.
     */
    Object invoke(Continuation continuation);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Each call returns a new VersionInfoFunction that reads app info from the given supplier.
         */
        public final VersionInfoProvider create(ResultSupplier resultSupplier) {
            return new VersionInfoFunction(resultSupplier);
        }
    }
}
