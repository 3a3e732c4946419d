/*
 * Declares a one-argument init contract and a singleton factory, reached through DEFAULT, whose
 * create wraps a function in an OnceInitializer that rejects repeat initialization.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public interface Initializer {
    public static final InitializerFactory DEFAULT = InitializerFactory.INSTANCE;

    public final class InitializerFactory {
        static final InitializerFactory INSTANCE = new InitializerFactory();

        private InitializerFactory() {
        }

        public final Initializer create(Function1 function1) {
            return new OnceInitializer(function1);
        }
    }

    void init(Object obj);
}
