package app.notification5;

import app.functional.UnaryFunction;
import app.notification.permission.PermissionState;

public final class IncrementSessionCountMsg implements UnaryFunction {
    public static final IncrementSessionCountMsg INSTANCE = new IncrementSessionCountMsg();

    private IncrementSessionCountMsg() {
    }

    public PermissionState update(PermissionState model) {
        PermissionState permissionState;
        // Mask 2 keeps the model's allowed flag, and only the session changes to session + 1.
        permissionState = model.copy(model.getSession() + 1, model.isAllowed());
        return permissionState;
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof IncrementSessionCountMsg);
    }

    /**
     * A constant hash suits a singleton, because equals treats every instance of this class as
     * equal.
     */
    public int hashCode() {
        return 938496610;
    }

    @Override
    public Object invoke(Object obj) {
        return update((PermissionState) obj);
    }

    public String toString() {
        return "NotificationPermissionIncrementSessionMsg";
    }
}
