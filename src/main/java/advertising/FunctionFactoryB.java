/*
 * Declares a one-argument function type with a singleton factory that builds an EgWrapperA around
 * an ActionMapper, giving a function that yields the first advertising placements config value.
 */
package advertising;

import kotlin.jvm.functions.Function1;

import app.remoteconfig2.ActionMapper;

public interface FunctionFactoryB extends Function1 {
    FunctionFactoryBFactory FACTORY = FunctionFactoryBFactory.INSTANCE;

    final class FunctionFactoryBFactory {
        static final FunctionFactoryBFactory INSTANCE = new FunctionFactoryBFactory();

        private FunctionFactoryBFactory() {
        }

        public final FunctionFactoryB create(ActionMapper source) {
            return new EgWrapperA(source);
        }
    }
}
