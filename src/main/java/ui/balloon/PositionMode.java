/*
 * Three constants, with an entries field created once from values().
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum PositionMode {
    ALIGNMENT,
    DROPDOWN,
    CENTER;

    private static final EnumList entries = EnumListFactory.create(values());
}
