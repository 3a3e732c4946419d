package app.provider;

import app.effects.EffectKey;
import velvevio.Flow3;
import app.remoteconfig2.EffectMapper;

public final class ResultSupplierImpl implements ResultSupplier {
    private final EffectMapper delegate;

    public ResultSupplierImpl(EffectMapper delegate) {
        this.delegate = delegate;
    }

    @Override
    public Flow3 invoke() {
        // Always uses EffectKey.DEFAULT; each call goes to the delegate again, and nothing is
        // cached.
        return delegate.map(EffectKey.DEFAULT);
    }
}
