/*
 * Forwards named events to a Firebase Analytics instance that is created from the app context on
 * first use, with either an empty bundle or a given one.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import common.AppContextHolder

object AnalyticsLogger {
    private val analytics by lazy { FirebaseAnalytics.getInstance(AppContextHolder.getContext()) }

    fun logEvent(event: String) {
        analytics.logEvent(event, Bundle())
    }
    fun logEvent(event: String, bundle: Bundle) {
        analytics.logEvent(event, bundle)
    }
}
