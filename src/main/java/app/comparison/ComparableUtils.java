/*
 * Null-tolerant comparison in which null sorts before any value, plus access to the shared
 * natural-order comparator singleton.
 */
package app.comparison;

import java.util.Comparator;

abstract class ComparableUtils {
    public static int compareNullable(Comparable a, Comparable b) {
        // The same reference, including both null, counts as equal.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public static Comparator naturalOrder() {
        return NaturalComparator.INSTANCE;
    }
}
