/*
 * Reports a failed ads config load by logging one fixed analytics event tag, which carries no
 * error details.
 */
package ads.admob

import feed.sync.SyncAnalytics

internal class AdsConfigFailureReporter(
    private val analytics: SyncAnalytics,
) : AdsFailureHandler {

    override operator fun invoke() {
        analytics.logEvent(tag = FAILURE_EVENT)
    }

    companion object {
        private const val FAILURE_EVENT: String = "failure_ads_config_mapping"
    }
}
