/*
 * Declares a registry of zero-argument callbacks; create on the holder behind DEFAULT always
 * returns the one RegistryImpl instance, so every caller shares the same list.
 */
package app.core;

import app.callbacks4.ZeroArgFunction;

import java.util.List;

public interface Registry {
    public static final RegistryHolder DEFAULT = RegistryHolder.INSTANCE;

    public final class RegistryHolder {
        static final RegistryHolder INSTANCE = new RegistryHolder();

        private RegistryHolder() {
        }

        public final Registry create() {
            return RegistryImpl.INSTANCE;
        }
    }

    List getListeners();

    void register(ZeroArgFunction zeroArgFunction);
}
