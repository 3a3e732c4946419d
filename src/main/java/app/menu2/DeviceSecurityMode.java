/*
 * Two-mode enum that caches a list of its constants in declaration order.
 */
package app.menu2;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum DeviceSecurityMode {
    SECURE_ALL_DEVICES,
    WIDGET;

    private static final EnumList entries = EnumListFactory.create(values());
}
