package app.dispatch2;

import app.qualifiers.Qualifier2;
import app.qualifiers.QualifierFactory;

/**
 * Both qualifiers are created once at class load and shared by every caller of the getters.
 */
public abstract class AppDispatchers {
    private static final Qualifier2 defaultDispatcher;
    private static final Qualifier2 networkDispatcher;

    public static final Qualifier2 getDefaultDispatcher() {
        return defaultDispatcher;
    }

    public static final Qualifier2 getNetworkDispatcher() {
        return networkDispatcher;
    }

    static {
        defaultDispatcher = QualifierFactory.named("defaultCoroutineDispatcher");
        networkDispatcher = QualifierFactory.named("networkCoroutineDispatcher");
    }
}
