/*
 * Package-private function that returns the store's state flow on each invoke; it does not keep
 * the flow itself.
 */
package app.dialog.flow;

import kotlinx.coroutines.flow.StateFlow;
import stores.StateStore;

final class StateProvider implements ZeroArgFactory {
    private final StateStore store;

    public StateProvider(StateStore store) {
        this.store = store;
    }

    @Override
    public StateFlow invoke() {
        return this.store.getState();
    }
}
