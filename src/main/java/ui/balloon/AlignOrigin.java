/*
 * Enum of two constants whose entries field is built once from values() by EnumListFactory.
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum AlignOrigin {
    ALIGN_BALLOON,
    ALIGN_ANCHOR;

    private static final EnumList entries = EnumListFactory.create(values());
}
