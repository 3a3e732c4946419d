/*
 * Reads the default-mode consent settings once, logs their last attempt count and returns it.
 */
package app.consent2

import app.flow4.Fetcher
import ei.ConsentMode
import kotlinx.coroutines.flow.first
import logging.ProjectLogger

internal class CmpAttemptLogger(private val fetcher: Fetcher) : Mapper {
    override suspend fun invoke(): Int {
        // Suspends until one value arrives; first() throws if the flow completes empty.
        val settings = fetcher.fetch<consent.GoogleMobileAdsConsentSettings>(ConsentMode.DEFAULT).first()
        val count = settings.lastAttemptCount
        ProjectLogger.logDebug(this) { "last CMP attempt count: $count" }
        return count
    }
}
