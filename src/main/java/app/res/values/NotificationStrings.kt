package app.res.values

import com.free.vpn.R

/** The names of the app's notification channels, as the channels' setup reads them. */
object NotificationStrings {
    val vpnConnectionChannelName = R.string.notification_channel_vpn_connection
    val vpnSyncChannelName = R.string.notification_channel_vpn_sync
    val unsecureWifiChannelName = R.string.notification_channel_unsecure_wifi
    val importantChannelName = R.string.notification_channel_important
    val promotionChannelName = R.string.notification_channel_promotion
    val miscellaneousChannelName = R.string.notification_channel_miscellaneous
}
