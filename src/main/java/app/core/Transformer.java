/*
 * Declares a one-argument transform contract and a singleton factory, reached through DEFAULT,
 * whose create wraps a function in an OnceTransformer that caches its first non-null result.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public interface Transformer {
    public static final TransformerFactory DEFAULT = TransformerFactory.INSTANCE;

    public final class TransformerFactory {
        static final TransformerFactory INSTANCE = new TransformerFactory();

        private TransformerFactory() {
        }

        public final Transformer create(Function1 function1) {
            return new OnceTransformer(function1);
        }
    }

    Object invoke(Object obj);
}
