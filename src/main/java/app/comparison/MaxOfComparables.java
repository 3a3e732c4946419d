/*
 * Returns the larger of two values, or the first argument on a tie.
 */
package app.comparison;

abstract class MaxOfComparables extends ComparableUtils {
    public static Comparable maxOf(Comparable a, Comparable b) {
        if (a.compareTo(b) >= 0) {
            return a;
        }
        return b;
    }
}
