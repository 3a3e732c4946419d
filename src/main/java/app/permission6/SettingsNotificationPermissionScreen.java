/*
 * Singleton Marker with no fields; equals accepts any instance of the class, and toString returns
 * the class name.
 */
package app.permission6;

import app.router.Marker;

public final class SettingsNotificationPermissionScreen implements Marker {

    public static final SettingsNotificationPermissionScreen INSTANCE = new SettingsNotificationPermissionScreen();

    private SettingsNotificationPermissionScreen() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SettingsNotificationPermissionScreen)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash fits equals, because all instances are treated as equal.
        return 495018569;
    }

    @Override
    public String toString() {
        return "SettingsNotificationPermissionScreen";
    }
}
