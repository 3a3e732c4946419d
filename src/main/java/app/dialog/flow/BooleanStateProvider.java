/*
 * Exposes a store's isEnabled flag as a zero-argument function, reading the store again on every
 * invoke.
 */
package app.dialog.flow;

import stores.StateStore;

public final class BooleanStateProvider implements BooleanStateSource {
    private final StateStore store;

    public BooleanStateProvider(StateStore store) {
        this.store = store;
    }

    @Override
    public Boolean invoke() {
        return this.store.isEnabled();
    }
}
