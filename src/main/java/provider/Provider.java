package provider;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementations supply a Flow through provide; HOLDER always refers to the single
 * ProviderHolder instance.
 */
public interface Provider {
    ProviderHolder HOLDER = ProviderHolder.INSTANCE;

    public abstract Flow provide();

    // Companion object holder of the interface.
    static final class ProviderHolder {
        static final ProviderHolder INSTANCE = new ProviderHolder();

        private ProviderHolder() {
        }
    }
}
