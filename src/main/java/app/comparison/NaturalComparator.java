/*
 * Stateless singleton comparator that orders values by their own compareTo; reversed() returns the
 * ReverseComparator singleton rather than a new wrapper, so the two refer to each other.
 */
package app.comparison;

import java.util.Comparator;

final class NaturalComparator implements Comparator {
    public static final NaturalComparator INSTANCE = new NaturalComparator();

    private NaturalComparator() {
    }

    public int compare(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compare((Comparable) o, (Comparable) o1);
    }

    @Override
    public final Comparator reversed() {
        return ReverseComparator.INSTANCE;
    }
}
