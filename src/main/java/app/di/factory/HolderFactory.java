/*
 * Injection factory that wraps the HandlerSource from its provider in a new HolderImpl on every
 * get; newInstance does the same from a given HandlerSource.
 */
package app.di.factory;

import consent.Factory;
import handler.HandlerSource;
import inject.Provider;

public final class HolderFactory implements Factory {
    private final Provider handlerProvider;

    public HolderFactory(Provider provider) {
        this.handlerProvider = provider;
    }

    public static HolderFactory create(Provider provider) {
        return new HolderFactory(provider);
    }

    public static HolderImpl newInstance(HandlerSource handlerSource) {
        return new HolderImpl(handlerSource);
    }

    @Override
    public HolderImpl get() {
        // No caching happens here: two get calls produce two separate HolderImpl objects.
        return newInstance((HandlerSource) this.handlerProvider.get());
    }
}
