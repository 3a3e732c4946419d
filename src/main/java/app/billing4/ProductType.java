/*
 * Lists product kinds INAPP and SUBS, with ENTRIES wrapping values() in an EnumList.
 */
package app.billing4;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum ProductType {
    INAPP,
    SUBS;

    private static final EnumList ENTRIES = EnumListFactory.create((Enum[]) values());
}
