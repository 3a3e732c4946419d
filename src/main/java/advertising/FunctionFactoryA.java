/*
 * Declares a one-argument function type with a singleton factory that wraps an
 * AdvertisingConfigProvider in a ResultAwaiter; the factory's constructor is private, so INSTANCE,
 * reached through FACTORY, is its only instance.
 */
package advertising;

import kotlin.jvm.functions.Function1;

public interface FunctionFactoryA extends Function1 {
    FunctionFactoryAFactory FACTORY = FunctionFactoryAFactory.INSTANCE;

    final class FunctionFactoryAFactory {
        static final FunctionFactoryAFactory INSTANCE = new FunctionFactoryAFactory();

        private FunctionFactoryAFactory() {
        }

        /**
         * Returns a new ResultAwaiter wrapping the given AdvertisingConfigProvider on every call.
         */
        public final FunctionFactoryA create(AdvertisingConfigProvider source) {
            return new ResultAwaiter(source);
        }
    }
}
