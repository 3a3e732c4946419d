/*
 * Keeps the device's notification channels in step with the app's channel set, and the constructor
 * runs the sync at once, so building an instance is what registers the channels. The sync reads
 * the channels already registered and deletes each one whose ID is neither an enum value's
 * channelId nor the extra literal ID. It then registers six channels, each through its own method
 * with a fixed importance, name string and flags. Deleting works from a snapshot taken before any
 * create call, so the channels created here are never removed by the same pass.
 */
package app.notifications

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import app.res.values.NotificationStrings
import notifications.NotificationChannel2 as NotificationChannel

class NotificationChannels (
    private val manager: NotificationManagerCompat,
    private val context: Context,
) {
    init {
        syncChannels()
    }

    private fun syncChannels() {
        // The snapshot is taken before any create call, so the delete pass only sees channels that
        // were registered before this sync.
        val existing = manager.notificationChannels
        // These are the IDs allowed to stay. The list holds every enum value's channelId plus one
        // literal ID. No create method here registers that literal ID, but it must survive the
        // delete pass.
        val active = NotificationChannel.values().map { it.channelId } + listOf("hyperion-activation-channel")

        // Channels that the app no longer defines are removed
        (existing.filter { it.id !in active })
            .forEach { manager.deleteNotificationChannel(it.id) }

        // Creating an ID that already exists updates that channel instead of adding a second one.
        // Android keeps the user's own settings, such as importance, for an existing channel, so
        // the values below only fully apply to new channels.
        createVpnConnectionChannel()
        createVpnSyncChannel()
        createUnsecureWifiChannel()
        createImportantChannel()
        createPromotionChannel()
        createMiscellaneousChannel()
    }

    private fun createVpnConnectionChannel() {
        // Low importance with vibration and badge turned off. The VPN sync channel below uses the
        // same settings.
        with(NotificationChannelCompat.Builder(NotificationChannel.VPN_CONNECTION.channelId, NotificationManagerCompat.IMPORTANCE_LOW)) {
            setName(context.getString(NotificationStrings.vpnConnectionChannelName))
            setVibrationEnabled(false)
            setShowBadge(false)
            manager.createNotificationChannel(build())
        }
    }

    private fun createImportantChannel() {
        // Default importance with only a name set, so the builder's defaults apply. The
        // miscellaneous and promotion channels use the same setup.
        with(NotificationChannelCompat.Builder(NotificationChannel.IMPORTANT.channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)) {
            setName(context.getString(NotificationStrings.importantChannelName))
            manager.createNotificationChannel(build())
        }
    }

    private fun createMiscellaneousChannel() {
        with(NotificationChannelCompat.Builder(NotificationChannel.MISCELLANEOUS.channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)) {
            setName(context.getString(NotificationStrings.miscellaneousChannelName))
            manager.createNotificationChannel(build())
        }
    }

    private fun createPromotionChannel() {
        with(NotificationChannelCompat.Builder(NotificationChannel.PROMOTION.channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)) {
            setName(context.getString(NotificationStrings.promotionChannelName))
            manager.createNotificationChannel(build())
        }
    }

    private fun createVpnSyncChannel() {
        with(NotificationChannelCompat.Builder(NotificationChannel.VPN_SYNC.channelId, NotificationManagerCompat.IMPORTANCE_LOW)) {
            setName(context.getString(NotificationStrings.vpnSyncChannelName))
            setVibrationEnabled(false)
            setShowBadge(false)
            manager.createNotificationChannel(build())
        }
    }

    private fun createUnsecureWifiChannel() {
        // This is the only channel created with high importance, and the only one that explicitly
        // turns on vibration, badge and lights.
        with(NotificationChannelCompat.Builder(NotificationChannel.UNSECURE_WIFI_PROTECTION.channelId, NotificationManagerCompat.IMPORTANCE_HIGH)) {
            setName(context.getString(NotificationStrings.unsecureWifiChannelName))
            setDescription("Notifications for unsecure Wi-Fi network detection")
            setVibrationEnabled(true)
            setShowBadge(true)
            setLightsEnabled(true)
            manager.createNotificationChannel(build())
        }
    }

    /**
     * Returns the enum's ID directly without checking the manager, although construction has
     * already created the channel.
     */
    fun getVpnSyncChannelId(): String = NotificationChannel.VPN_SYNC.channelId

    companion object
}
