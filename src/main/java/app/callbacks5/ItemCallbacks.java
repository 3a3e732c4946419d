/*
 * Bundles three one-argument functions passed to the constructor and returns each unchanged from
 * its getter. The class never calls them, so invoking them and any null checks fall to the caller.
 */
package app.callbacks5;

import kotlin.jvm.functions.Function1;

public final class ItemCallbacks {
    private final Function1 onItemClick;
    private final Function1 onItemLongClick;
    private final Function1 onItemSelected;

    public ItemCallbacks(Function1 onItemClick, Function1 onItemLongClick, Function1 onItemSelected) {
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onItemSelected = onItemSelected;
    }

    public final Function1 getOnItemClick() {
        return this.onItemClick;
    }

    public final Function1 getOnItemLongClick() {
        return this.onItemLongClick;
    }

    public final Function1 getOnItemSelected() {
        return this.onItemSelected;
    }
}
