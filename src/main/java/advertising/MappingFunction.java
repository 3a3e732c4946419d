/*
 * Declares a one-argument function type with a singleton factory that builds a CacheRecalcTrigger
 * from an EventHandler state; each create call returns a new instance.
 */
package advertising;

import kotlin.jvm.functions.Function1;

import app.handler2.EventHandler;

public interface MappingFunction extends Function1 {
    MappingFunctionFactory FACTORY = MappingFunctionFactory.INSTANCE;

    final class MappingFunctionFactory {
        static final MappingFunctionFactory INSTANCE = new MappingFunctionFactory();

        private MappingFunctionFactory() {
        }

        public final MappingFunction create(EventHandler state) {
            return new CacheRecalcTrigger(state);
        }
    }
}
