package app.config;

import app.state6.StateSupplier;

import kotlin.jvm.functions.Function1;

public interface ConfigProvider extends Function1 {

    public static final Factory FACTORY = Factory.INSTANCE;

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
