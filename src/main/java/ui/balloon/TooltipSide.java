/*
 * Four-constant enum whose entries field wraps values() through EnumListFactory.
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum TooltipSide {
    START,
    END,
    TOP,
    BOTTOM;

    private static final EnumList entries = EnumListFactory.create(values());
}
