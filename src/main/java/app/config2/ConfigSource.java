package app.config2;

import Ot.c0_2;

import client.ClientProvider;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface ConfigSource {
    public static final Factory factory = Factory.instance;

    Object load(String str, Continuation continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        // Falls back to the default dispatcher context when bit 2 of the mask is set.
        public static ConfigSource create$default(Factory factory2, ClientProvider clientProvider, CoroutineContext coroutineContext, int i, Object obj) {
            // Only bit 2 is checked, so clientProvider is always passed on exactly as given.
            if ((i & 2) != 0) {
                coroutineContext = c0_2.b();
            }
            return factory2.create(clientProvider, coroutineContext);
        }

        /**
         * Builds a new BytesDownloader with the given client provider and coroutine context on
         * each call.
         */
        public final ConfigSource create(ClientProvider clientProvider, CoroutineContext coroutineContext) {
            return new BytesDownloader(clientProvider, coroutineContext);
        }
    }
}
