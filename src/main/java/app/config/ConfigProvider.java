package app.config;

import app.state6.StateSupplier;

import kotlin.coroutines.Continuation;

public interface ConfigProvider {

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
         * Returns a new DeviceInfoReporter reading from the given state supplier on each call.
         */
        public final ConfigProvider create(StateSupplier stateSupplier) {
            return new DeviceInfoReporter(stateSupplier);
        }
    }
}
