package navigation

import android.content.Context
import android.content.Intent
import app.notify.NotificationFactory

/**
 * The unsecure Wi-Fi notification's tap: the program's connect link (the content's click_start_connection, which the
 * program routes to the main screen's vpn_action), opened in this app.
 */
object ZendeRaNotificationIntentFactory {
    fun createIntent(context: Context): Intent =
        NotificationFactory.buildViewIntent(context, "vpnsuper:///notification/click_start_connection")
}
