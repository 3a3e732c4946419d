package app.config;

import app.supplier2.ResultSupplier;

import kotlin.jvm.functions.Function1;

public interface VersionInfoProvider extends Function1 {

    public static final Factory FACTORY = Factory.INSTANCE;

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
