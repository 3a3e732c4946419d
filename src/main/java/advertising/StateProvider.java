/*
 * Declares a no-argument function returning a flow of AdCacheEvent values, plus a singleton
 * factory that builds a StateProviderImpl from an EventHandler, which hands back the handler's
 * combined full-screen ad events.
 */
package advertising;

import app.advertising.AdCacheEvent;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

import app.handler2.EventHandler;

public interface StateProvider extends Function0<Flow<AdCacheEvent>> {
    StateProviderFactory FACTORY = StateProviderFactory.INSTANCE;

    final class StateProviderFactory {
        static final StateProviderFactory INSTANCE = new StateProviderFactory();

        private StateProviderFactory() {
        }

        public final StateProvider create(EventHandler state) {
            return new StateProviderImpl(state);
        }
    }
}
