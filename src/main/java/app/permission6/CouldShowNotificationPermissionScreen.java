/*
 * Singleton Marker that carries no data; equality holds for any instance of the class.
 */
package app.permission6;

import app.router.Marker;

public final class CouldShowNotificationPermissionScreen implements Marker {

    public static final CouldShowNotificationPermissionScreen INSTANCE = new CouldShowNotificationPermissionScreen();

    private CouldShowNotificationPermissionScreen() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CouldShowNotificationPermissionScreen)) {
            return false;
        }
        return true;
    }

    /**
     * A fixed value keeps the equals contract, because every instance compares equal to every
     * other.
     */
    @Override
    public int hashCode() {
        return -1383977404;
    }

    @Override
    public String toString() {
        return "CouldShowNotificationPermissionScreen";
    }
}
