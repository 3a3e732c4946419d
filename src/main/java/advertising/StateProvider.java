package advertising;

import kotlin.jvm.functions.Function0;

import app.handler2.EventHandler;

public interface StateProvider extends Function0 {
    StateProviderFactory FACTORY = StateProviderFactory.INSTANCE;

    final class StateProviderFactory {
        static final StateProviderFactory INSTANCE = new StateProviderFactory();

        private StateProviderFactory() {
        }

        /**
         * Returns a new StateProviderImpl whose invoke hands back the handler's state flow on
         * every call.
         */
        public final StateProvider create(EventHandler state) {
            return new StateProviderImpl(state);
        }
    }
}
