package provider;

import velvevio.Flow3;

/**
 * Implementations supply a Flow3 through provide; HOLDER always refers to the single
 * ProviderHolder instance.
 */
public interface Provider {
    ProviderHolder HOLDER = ProviderHolder.INSTANCE;

    public abstract Flow3 provide();

    // Companion object holder of the interface.
    static final class ProviderHolder {
        static final ProviderHolder INSTANCE = new ProviderHolder();

        private ProviderHolder() {
        }
    }
}
