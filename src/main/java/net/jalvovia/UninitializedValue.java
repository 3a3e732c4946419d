/*
 * Marker for "not computed yet", distinct from null so that a null result still counts as
 * computed.
 */
package net.jalvovia;

final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
