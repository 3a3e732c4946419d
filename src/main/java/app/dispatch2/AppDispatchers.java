/*
 * Holds the Koin named qualifiers for the default and network coroutine dispatchers. They are
 * created once in the static initializer, so every lookup shares the same qualifier instances.
 */
package app.dispatch2;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;

public abstract class AppDispatchers {
    public static final Qualifier defaultDispatcher;
    public static final Qualifier networkDispatcher;

    public static final Qualifier getDefaultDispatcher() {
        return defaultDispatcher;
    }

    public static final Qualifier getNetworkDispatcher() {
        return networkDispatcher;
    }

    static {
        defaultDispatcher = QualifierKt.named("defaultCoroutineDispatcher");
        networkDispatcher = QualifierKt.named("networkCoroutineDispatcher");
    }
}
