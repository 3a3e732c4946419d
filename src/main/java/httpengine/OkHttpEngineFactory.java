/*
 * Singleton factory that builds an OkHttpEngine from a fresh OkHttpConfig on each create call.
 */
package httpengine;

import io.ktor.client.engine.HttpClientEngine;
import httpengine.HttpClientEngineFactory;

import kotlin.jvm.functions.Function1;

public final class OkHttpEngineFactory implements HttpClientEngineFactory {
    public static final OkHttpEngineFactory INSTANCE = new OkHttpEngineFactory();

    private OkHttpEngineFactory() {
    }

    @Override
    public HttpClientEngine create(Function1 function1) {
        OkHttpConfig config = new OkHttpConfig();
        // The caller's block runs before construction so its settings are in the config the engine
        // receives.
        function1.invoke(config);
        return new OkHttpEngine(config);
    }
}
