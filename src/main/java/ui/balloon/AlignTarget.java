/*
 * Two-constant enum; its entries field wraps values() through EnumListFactory.
 */
package ui.balloon;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum AlignTarget {
    ALIGN_ANCHOR,
    ALIGN_FIXED;

    private static final EnumList entries = EnumListFactory.create(values());
}
