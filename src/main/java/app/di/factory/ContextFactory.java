/*
 * Injection factory that builds a new ContextRepository on each get from the Context its provider
 * supplies; newInstance builds one directly from a given Context.
 */
package app.di.factory;

import android.content.Context;

import consent.Factory;
import inject.Provider;

public final class ContextFactory implements Factory {
    private final Provider provider;

    public ContextFactory(Provider provider) {
        this.provider = provider;
    }

    public static ContextFactory create(Provider provider) {
        return new ContextFactory(provider);
    }

    public static ContextRepository newInstance(Context context) {
        return new ContextRepository(context);
    }

    @Override
    public ContextRepository get() {
        // The provider must yield a Context, or the cast throws ClassCastException.
        return newInstance((Context) this.provider.get());
    }
}
