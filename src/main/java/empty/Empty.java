/*
 * Stateless Marker with one shared INSTANCE; the private constructor blocks any others.
 */
package empty;

import app.router.Marker;

public final class Empty implements Marker {
    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }
}
