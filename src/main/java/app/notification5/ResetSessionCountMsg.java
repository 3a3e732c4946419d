/*
 * Stateless singleton update step that copies a PermissionState with the session count set to 0
 * and the allowed flag kept, so session 5 becomes 0.
 */
package app.notification5;

import app.functional.UnaryFunction;
import app.notification.permission.PermissionState;

public final class ResetSessionCountMsg implements UnaryFunction {
    public static final ResetSessionCountMsg INSTANCE = new ResetSessionCountMsg();

    private ResetSessionCountMsg() {
    }

    public PermissionState update(PermissionState model) {
        PermissionState permissionState;
        permissionState = model.copy(0, model.isAllowed());
        return permissionState;
    }

    public boolean equals(Object obj) {
        // All instances are equal and share one fixed hash.
        return this == obj || (obj instanceof ResetSessionCountMsg);
    }

    public int hashCode() {
        return 1391289577;
    }

    @Override
    public Object invoke(Object obj) {
        // Casts its argument, so anything but a PermissionState throws ClassCastException.
        return update((PermissionState) obj);
    }

    public String toString() {
        return "NotificationPermissionResetCountMsg";
    }
}
