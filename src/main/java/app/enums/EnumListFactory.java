/*
 * Wraps the given enum array, without copying it, in an EnumListImpl.
 */
package app.enums;

public abstract class EnumListFactory {
    public static final EnumList create(Enum[] entries) {
        return new EnumListImpl(entries);
    }
}
