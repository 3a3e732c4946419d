/*
 * Wraps any Number's float value in a Px, narrowing wider types such as double.
 */
package app.units;

public abstract class PxFactory {

    public static final Px of(Number number) {
        return new Px(number.floatValue());
    }
}
