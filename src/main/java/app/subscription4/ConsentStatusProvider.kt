package app.subscription4

import analytics3.UserProperty2
import reporting.Preferences

/** Tells the analytics whether the subscription's last sync to the account got a user token. */
class ConsentStatusProvider(private val analytics: Preferences) {
    fun setStatus(synced: Boolean) = analytics.report(UserProperty2("is_subscription_synced", synced.toString()))
}
