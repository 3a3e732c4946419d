/*
 * Declares the FlowFactory plugin type. Its shared DefaultFlowFactory builds instances by wrapping
 * a source Flow and a default Handler2 in a LookupFlowResolver.
 */
package app.flow6;

import kotlinx.coroutines.flow.Flow;

import app.contracts.Plugin;
import app.textdata.Handler2;

public interface FlowFactory extends Plugin {
    FlowFactory.DefaultFlowFactory defaultFactory = DefaultFlowFactory.INSTANCE;

    final class DefaultFlowFactory {
        static final FlowFactory.DefaultFlowFactory INSTANCE;

        private DefaultFlowFactory() {
        }

        /**
         * Each call returns a new resolver, and nothing is cached.
         */
        public final FlowFactory create(Flow source, Handler2 defaultValue) {
            return new LookupFlowResolver(source, defaultValue);
        }

        static {
            DefaultFlowFactory instance = new DefaultFlowFactory();
            INSTANCE = instance;
        }
    }
}
