/*
 * Wraps any Number's float value in a Percent; doubles and longs may lose precision.
 */
package app.units;

public abstract class PercentFactory {

    public static final Percent of(Number number) {
        return new Percent(number.floatValue());
    }
}
