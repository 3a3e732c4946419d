/*
 * Common read-only float accessor, implemented by Percent and Px to expose their stored number.
 */
package app.units;

public interface DimensionValue {
    float getValue();
}
