/*
 * Stateless Marker singleton; the private constructor keeps other code from making more instances.
 */
package app.defaults2;

import app.router.Marker;

public final class DefaultProvider implements Marker {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    private DefaultProvider() {}
}
