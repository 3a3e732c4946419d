/*
 * Declares a Kotlin one-argument function type with a constant, HOLDER, pointing at the one
 * instance its private constructor allows.
 */
package app.lambdas;

import kotlin.jvm.functions.Function1;

public interface LambdaHolderAlt extends Function1 {
    SingletonHolder HOLDER = SingletonHolder.INSTANCE;

    final class SingletonHolder {
        private SingletonHolder() {}

        static final SingletonHolder INSTANCE = new SingletonHolder();
    }
}
