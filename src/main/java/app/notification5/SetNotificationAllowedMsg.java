/*
 * Update step that carries a target allowed flag: applied to a PermissionState, it copies the
 * state with that flag and the same session count. Two messages are equal and hash alike when
 * their flags match.
 */
package app.notification5;

import app.functional.UnaryFunction;
import app.notification.permission.PermissionState;

public final class SetNotificationAllowedMsg implements UnaryFunction {
    private final boolean isAllowed;

    public SetNotificationAllowedMsg(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public PermissionState update(PermissionState model) {
        PermissionState permissionState;
        // Example: with isAllowed true, a state with session 3 and false becomes session 3 and
        // true.
        permissionState = model.copy(model.getSession(), this.isAllowed);
        return permissionState;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetNotificationAllowedMsg)) {
            return false;
        }
        return this.isAllowed == ((SetNotificationAllowedMsg) obj).isAllowed;
    }

    public int hashCode() {
        return Boolean.hashCode(this.isAllowed);
    }

    @Override
    public Object invoke(Object obj) {
        return update((PermissionState) obj);
    }

    public String toString() {
        return "NotificationPermissionSetAllowedMsg(isAllowed=" + this.isAllowed + ")";
    }
}
