/*
 * Four-constant enum whose entries field is built from values() by EnumListFactory.
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum ArrowSide {
    START,
    END,
    TOP,
    BOTTOM;

    private static final EnumList entries = EnumListFactory.create(values());
}
