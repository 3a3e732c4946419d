/*
 * Injection factory that pairs two Strategy values from separate providers into a new DualStrategy
 * on every get, keeping provider order as argument order.
 */
package app.di.factory;

import consent.Factory;
import inject.Provider;

public final class MediatorFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public MediatorFactory(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    public static MediatorFactory create(Provider provider, Provider provider2) {
        return new MediatorFactory(provider, provider2);
    }

    public static DualStrategy newInstance(Strategy strategy, Strategy strategy2) {
        return new DualStrategy(strategy, strategy2);
    }

    @Override
    public DualStrategy get() {
        // firstProvider feeds the first DualStrategy argument and secondProvider the second;
        // swapping providers at construction swaps the strategies' positions, and a non-Strategy
        // value makes the cast throw ClassCastException.
        return newInstance((Strategy) this.firstProvider.get(), (Strategy) this.secondProvider.get());
    }
}
