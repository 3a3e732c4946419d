/*
 * Keeps callbacks in one static list shared through the singleton; register adds each new callback
 * at the front and getListeners returns that list.
 */
package app.core;

import app.callbacks4.ZeroArgFunction;

import java.util.ArrayList;
import java.util.List;

final class RegistryImpl implements Registry {
    public static final RegistryImpl INSTANCE = new RegistryImpl();
    private static final List listeners = new ArrayList();
    /**
     * Same list object, not a copy, so readers see later registrations and can modify the
     * contents.
     */
    private static final List listenersView = listeners;

    private RegistryImpl() {
    }

    @Override // app.core.Registry
    public List getListeners() {
        return listenersView;
    }

    @Override // app.core.Registry
    public void register(ZeroArgFunction zeroArgFunction) {
        // Inserting at index 0 makes iteration newest-first: registering A then B yields [B, A].
        // Duplicates are not checked.
        listeners.add(0, zeroArgFunction);
    }
}
