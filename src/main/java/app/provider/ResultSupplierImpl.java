/*
 * Yields a Flow on each invoke by asking the wrapped EffectMapper to map the default effect key.
 */
package app.provider;

import app.effects.EffectKey;
import kotlinx.coroutines.flow.Flow;
import app.remoteconfig2.EffectMapper;

public final class ResultSupplierImpl implements ResultSupplier {
    private final EffectMapper delegate;

    public ResultSupplierImpl(EffectMapper delegate) {
        this.delegate = delegate;
    }

    @Override
    public Flow invoke() {
        return delegate.map(EffectKey.DEFAULT);
    }
}
