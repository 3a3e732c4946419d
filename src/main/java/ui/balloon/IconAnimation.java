/*
 * Five constants plus an entries field built once from values() through EnumListFactory.
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum IconAnimation {
    NONE,
    HEARTBEAT,
    SHAKE,
    BREATH,
    ROTATE;

    private static final EnumList entries = EnumListFactory.create(values());
}
