/*
 * Enumerates four time format lengths and keeps them, built once from values(), in ENTRIES.
 */
package app.time6;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum TimeFormat {
    FULL,
    LONG,
    MEDIUM,
    SHORT;

    private static final EnumList ENTRIES = EnumListFactory.create(values());
}
