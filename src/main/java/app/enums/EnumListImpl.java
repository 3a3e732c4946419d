/*
 * Read-only list view over an enum array. Membership and index lookups go straight to the slot at
 * the constant's ordinal instead of scanning, which relies on the array being ordered by ordinal,
 * as values() is.
 */
package app.enums;

import java.io.Serializable;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;

final class EnumListImpl extends AbstractList implements EnumList, Serializable {
    private final Enum[] values;

    public EnumListImpl(Enum[] values) {
        this.values = values;
    }

    @Override
    public int getSize() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsEnum((Enum) obj);
    }

    public boolean containsEnum(Enum element) {
        // Both a null from an out-of-range ordinal and a different constant in that slot give
        // false.
        return ((Enum) ArraysKt.getOrNull(this.values, element.ordinal())) == element;
    }

    @Override
    public Enum get(int index) {
        // Throws IndexOutOfBoundsException for an index below 0 or at least the array length.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.values.length);
        return this.values[index];
    }

    public int indexOfEnum(Enum element) {
        int ordinal = element.ordinal();
        if (((Enum) ArraysKt.getOrNull(this.values, ordinal)) == element) {
            return ordinal;
        }
        return -1;
    }

    public int lastIndexOfEnum(Enum element) {
        // Each constant sits at only one position, so its last index equals its first.
        return indexOf(element);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfEnum((Enum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return lastIndexOfEnum((Enum) obj);
    }
}
