/*
 * Returns a ZeroArgFactory that reads the given store's state flow each time it is invoked.
 */
package app.dialog.flow;

import stores.StateStore;

public abstract class StateFactory {
    public static final ZeroArgFactory createState(ZeroArgFactory.Default unused, StateStore store) {
        return new StateProvider(store);
    }
}
