/*
 * Wraps the given fetcher in a DialogIdSource and returns it as a StateSupplier.
 */
package app.dialog.flow;

import app.flow4.Fetcher;

public abstract class HandleFactory {
    public static final StateSupplier createHandle(StateSupplier.Default $this$unused, Fetcher fetcher) {
        return new DialogIdSource(fetcher);
    }
}
