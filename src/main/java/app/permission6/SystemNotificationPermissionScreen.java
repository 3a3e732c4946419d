/*
 * Singleton Marker with no data; any instance of the class equals any other, and toString returns
 * the class name.
 */
package app.permission6;

import app.router.Marker;

public final class SystemNotificationPermissionScreen implements Marker {

    public static final SystemNotificationPermissionScreen INSTANCE = new SystemNotificationPermissionScreen();

    private SystemNotificationPermissionScreen() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SystemNotificationPermissionScreen)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash fits equals, because every instance compares equal.
        return 1433527893;
    }

    @Override
    public String toString() {
        return "SystemNotificationPermissionScreen";
    }
}
