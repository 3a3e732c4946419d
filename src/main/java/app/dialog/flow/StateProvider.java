package app.dialog.flow;

import velvevio.ReadOnlyFlow;
import stores.StateStore;

/**
 * Reads store.getState() on every invoke; nothing is cached in this class.
 */
final class StateProvider implements ZeroArgFactory {
    private final StateStore store;

    public StateProvider(StateStore store) {
        this.store = store;
    }

    @Override
    public ReadOnlyFlow invoke() {
        return this.store.getState();
    }
}
