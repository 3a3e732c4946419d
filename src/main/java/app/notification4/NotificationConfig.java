/*
 * Singleton Identifiable whose getId always returns the fixed identifier "notification_config".
 */
package app.notification4;

import app.tags.Identifiable;

public final class NotificationConfig implements Identifiable {
    public static final NotificationConfig INSTANCE = new NotificationConfig();
    private static final String CONFIG_ID = "notification_config";

    private NotificationConfig() {
    }

    public String getId() {
        return CONFIG_ID;
    }
}
