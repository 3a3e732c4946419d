package app.remoteconfig2;

import config.ConfigHolder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import store.RemoteConfigStore;

public interface Runner {
    Default DEFAULT = Default.instance;

    /**
     * Kotlin suspend form: the caller is resumed through continuation. The returned Object is
     * either the result or the coroutine suspension marker.
     */
    Object run(Function2 block, Continuation continuation);

    final class Default {
        static final Default instance = new Default();

        private Default() {}

        /**
         * Builds a new RemoteConfigRepository2 on every call. Instances are not shared between
         * calls.
         */
        public final Runner create(RemoteConfigStore remoteConfigStore, ConfigHolder configHolder) {
            return new RemoteConfigRepository2(remoteConfigStore, configHolder);
        }
    }
}
