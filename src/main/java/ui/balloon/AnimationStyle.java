/*
 * Five constants, with an entries field built from values() once at class initialization.
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum AnimationStyle {
    NONE,
    ELASTIC,
    FADE,
    CIRCULAR,
    OVERSHOOT;

    private static final EnumList entries = EnumListFactory.create(values());
}
