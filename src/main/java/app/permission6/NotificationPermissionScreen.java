/*
 * Marker carrying the StartMode dialogType for the notification permission screen. Equality,
 * hashCode and toString all depend only on that field, so two screens with the same dialogType
 * reference are interchangeable.
 */
package app.permission6;

import app.network.status.StartMode;
import app.router.Marker;

public final class NotificationPermissionScreen implements Marker {
     private final StartMode dialogType;

     public NotificationPermissionScreen(StartMode dialogType) {
          this.dialogType = dialogType;
     }

    public final StartMode getDialogType() {
        return dialogType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationPermissionScreen)) {
            return false;
        }
        NotificationPermissionScreen otherScreen = ((NotificationPermissionScreen) other);
        // Compares with ==, so two screens match only when they hold the identical StartMode
        // reference.
        return(this.dialogType == otherScreen.dialogType);
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when dialogType is null, although the constructor accepts
        // null.
        return dialogType.hashCode();
    }

    @Override
    public String toString() {
        return "NotificationPermissionScreen(dialogType=" + this.dialogType + ")";
    }
}
