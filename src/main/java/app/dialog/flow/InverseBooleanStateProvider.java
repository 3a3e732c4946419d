/*
 * Reports true when the store's isDisabled flag is false, reading the store again on every invoke.
 */
package app.dialog.flow;

import stores.StateStore;

public final class InverseBooleanStateProvider implements InverseBooleanStateSource {
    private final StateStore store;

    public InverseBooleanStateProvider(StateStore store) {
        this.store = store;
    }

    @Override
    public Boolean invoke() {
        return !this.store.isDisabled();
    }
}
