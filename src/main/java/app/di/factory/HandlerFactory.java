/*
 * Injection factory that builds a fresh SchedulerImpl on each get from a StoreHandle and a
 * CoroutineContext, each fetched from its own provider at that moment. create wraps a pair of
 * providers, and newInstance builds directly from ready values.
 */
package app.di.factory;

import kotlin.coroutines.CoroutineContext;

import consent.Factory;
import inject.Provider;
import store.StoreHandle;

public final class HandlerFactory implements Factory {
    private final Provider dispatcherProvider;
    private final Provider sourceProvider;

    /**
     * The first provider supplies the StoreHandle and the second the CoroutineContext.
     * Swapping them makes the casts in get throw ClassCastException.
     */
    public HandlerFactory(Provider provider, Provider provider2) {
        // sourceProvider keeps the first argument and dispatcherProvider the second, matching the
        // argument order of newInstance.
        this.sourceProvider = provider;
        this.dispatcherProvider = provider2;
    }

    public static HandlerFactory create(Provider provider, Provider provider2) {
        return new HandlerFactory(provider, provider2);
    }

    public static SchedulerImpl newInstance(StoreHandle storeHandle, CoroutineContext coroutineContextHolder) {
        return new SchedulerImpl(storeHandle, coroutineContextHolder);
    }

    @Override
    public SchedulerImpl get() {
        // Both providers are queried on every call, so each SchedulerImpl receives whatever
        // instances the providers return at that time.
        return newInstance((StoreHandle) this.sourceProvider.get(), (CoroutineContext) this.dispatcherProvider.get());
    }
}
