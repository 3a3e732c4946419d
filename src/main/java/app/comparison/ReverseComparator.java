/*
 * Singleton comparator for descending order whose reversed() leads back to NaturalComparator.
 */
package app.comparison;

import java.util.Comparator;

final class ReverseComparator implements Comparator {
    public static final ReverseComparator INSTANCE = new ReverseComparator();

    private ReverseComparator() {
    }

    public int compare(Comparable a, Comparable b) {
        // Swapping the operands flips the sign: for 1 and 2 it returns 2.compareTo(1), which is
        // positive.
        return b.compareTo(a);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compare((Comparable) o, (Comparable) o1);
    }

    @Override
    public final Comparator reversed() {
        return NaturalComparator.INSTANCE;
    }
}
