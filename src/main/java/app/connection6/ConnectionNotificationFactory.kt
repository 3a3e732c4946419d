/*
 * Builds the data for a tap-to-connect notification whose subtitle names the SSID from
 * ssidProvider when one is available. loadConsent supplies the raw SSID, and SsidFormatter.trim
 * tidies it before the subtitle is chosen. The title, subtitle and colour come from resources, and
 * the click target is a fixed URI.
 */
package app.connection6

import android.content.Context
import app.network.status.NetworkStatus
import app.network.status.NotificationAction
import app.network.status.NotificationData
import notification.R
import wifi.SsidFormatter

internal class ConnectionNotificationFactory(
    private val context: Context,
    private val ssidProvider: ConsentRepository
) : PrivacyActionHandler {
    override suspend fun handle(): NotificationData {
        val ssid = ssidProvider.loadConsent()
        val cleanSsid = SsidFormatter.trim(ssid)
        val title = context.getString(R.string.notification_title)
        // An empty trimmed SSID switches to the generic subtitle, so the text never shows a blank
        // network name.
        val subtitle = if (cleanSsid.isNotEmpty()) {
            context.getString(R.string.notification_subtitle_connected, cleanSsid)
        } else context.getString(R.string.notification_subtitle)


        return NotificationData(
            type = NetworkStatus.ZendeRa.INSTANCE,
            title = title.take(65),
            subtitle = subtitle.take(240),
            color = context.getColor(R.color.notification_color),
            openUri = "exampleapp://notification/click_start_connection",
            iconResId = R.drawable.ic_notification,
            isOngoing = false,
            notificationAction = NotificationAction.Text(R.string.notification_connect),
            showWhen = true,
        )
    }

    companion object
}
