/*
 * Lists six channels, each tied to a fixed id string that getChannelId returns; the id can differ
 * from the constant's name, for example VPN_CONNECTION maps to VPN_connection.
 */
package notifications;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum NotificationChannel2
{
    VPN_CONNECTION("VPN_connection"),
    VPN_SYNC("VPN_sync"),
    MISCELLANEOUS("fcm_fallback_notification_channel"),
    IMPORTANT("Important"),
    PROMOTION("Promotion"),
    UNSECURE_WIFI_PROTECTION("unsecure_wifi_protection");

    private static final EnumList channelEntries = EnumListFactory.create(((NotificationChannel2[])values()));
    private final String channelId;

    NotificationChannel2(String channelId)
    {
        this.channelId = channelId;
    }

    public final String getChannelId()
    {
        return channelId;
    }
}
