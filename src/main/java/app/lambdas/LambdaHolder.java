/*
 * Declares a Kotlin one-argument function type that carries a shared constant, HOLDER, bound to a
 * single privately built instance.
 */
package app.lambdas;

import kotlin.jvm.functions.Function1;

public interface LambdaHolder extends Function1 {
    SingletonHolder HOLDER = SingletonHolder.INSTANCE;

    final class SingletonHolder {
        static final SingletonHolder INSTANCE = new SingletonHolder();

        private SingletonHolder() {}
    }
}
