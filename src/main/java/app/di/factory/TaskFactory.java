/*
 * Injection factory that assembles a new ScheduledWorker on each get from five dependencies: a
 * coroutine context, config source, store handle, action executor and callback source, each pulled
 * from its own provider. create wraps providers, while newInstance takes ready values and passes
 * them straight to the ScheduledWorker constructor in the same order.
 */
package app.di.factory;

import kotlin.coroutines.CoroutineContext;

import callback.CallbackSource;
import config.ConfigSource;
import consent.Factory;
import consent.Providers;
import inject.Provider;
import store.StoreHandle;

public final class TaskFactory implements Factory {
    private final Provider callbackProvider;
    private final Provider configProvider;
    private final Provider defaultsProvider;
    private final Provider dispatcherProvider;
    private final Provider storeProvider;

    /**
     * Provider order is fixed: context, config, store, executor, callback; the fourth one, kept as
     * defaultsProvider, must supply the ActionExecutor, and get casts each result by position, so
     * a misordered provider throws ClassCastException.
     */
    public TaskFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.dispatcherProvider = provider;
        this.configProvider = provider2;
        this.storeProvider = provider3;
        this.defaultsProvider = provider4;
        this.callbackProvider = provider5;
    }

    public static TaskFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new TaskFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Use this path when all five values are already at hand; it skips the providers entirely.
     */
    public static ScheduledWorker newInstance(CoroutineContext coroutineContextHolder, ConfigSource configSource, StoreHandle storeHandle, ActionExecutor actionExecutor, CallbackSource callbackSource) {
        return new ScheduledWorker(coroutineContextHolder, configSource, storeHandle, actionExecutor, callbackSource);
    }

    @Override
    public ScheduledWorker get() {
        // All five providers are resolved here and fetched on each call.
        return newInstance((CoroutineContext) this.dispatcherProvider.get(), (ConfigSource) this.configProvider.get(), (StoreHandle) this.storeProvider.get(), (ActionExecutor) this.defaultsProvider.get(), (CallbackSource) this.callbackProvider.get());
    }
}
