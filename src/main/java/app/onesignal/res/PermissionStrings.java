/*
 * Holds three integer resource id constants; the private constructor keeps the class from being
 * instantiated.
 */
package app.onesignal.res;

public final class PermissionStrings {
    public static final int permission_not_available_message = 2132018485;
    public static final int permission_not_available_open_settings_option = 2132018486;
    public static final int permission_not_available_title = 2132018487;

    private PermissionStrings() {
    }
}
