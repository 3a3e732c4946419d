/*
 * Decides whether ads may be shown by comparing a per-country threshold against a seconds value
 * taken from the clock. The check returns true at once when the feature is disabled or when the
 * session state already records the threshold as passed. Otherwise it looks up the threshold for
 * the uppercased country from contextProvider. Once the value meets that threshold, it writes
 * hasPassedThreshold = true through sessionCheck. Every decision is logged at debug level.
 */
package app.ads7

import advertising.AdSessionThresholdStateWriter
import advertising.CanShowAds
import advertising.AdSessionThresholdStateReader
import advertising.AdvertisingConfigProvider
import app.advertising.AdSessionThreshold
import app.advertising.AdSessionThresholdState
import app.callbacks.TimeProvider
import app.mapping2.LazyProvider
import kotlinx.coroutines.flow.first
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logSource

/**
 * AdThresholdChecker implements the functional threshold check logic.
 * Determines if a user is eligible for ads based on country thresholds and session time.
 */
class AdThresholdChecker(
    private val thresholdConfig: AdvertisingConfigProvider,
    private val clock: TimeProvider,
    private val contextProvider: LazyProvider,
    private val sessionSource: AdSessionThresholdStateReader,
    private val sessionCheck: AdSessionThresholdStateWriter
) : CanShowAds {
    override suspend operator fun invoke(): Boolean = checkThreshold()

    suspend fun checkThreshold(): Boolean {
        val config = thresholdConfig()

        if (!config.adSessionThreshold.enabled) {
            val level = LogLevel2.DEBUG
            val tags = LogTags.Default
            val message = { _: LogContext -> LogMessage.Text("[AD-SESSION-THRESHOLD] Feature not enabled, allowing ads") }
            // The logger is used only if one exists and accepts DEBUG; otherwise the message is
            // never built and nothing is logged.
            val logger = Logger.current().takeIf { it.isLoggable(level) }
            if (logger != null) {
                logger.log(level, tags(logSource(this)), message(logger.context))
            }
            return true
        }

        val thresholdState = sessionSource()

        if (thresholdState.hasPassedThreshold) {
            val level = LogLevel2.DEBUG
            val tags = LogTags.Default
            val message = { _: LogContext -> LogMessage.Text("[AD-SESSION-THRESHOLD] Threshold already passed, allowing ads") }
            val logger = Logger.current().takeIf { it.isLoggable(level) }
            if (logger != null) {
                logger.log(level, tags(logSource(this)), message(logger.context))
            }
            return true
        }

        val country = contextProvider().first().uppercase()
        // Integer division truncates, so 5999 ms becomes 5 s and the comparison below works in
        // whole seconds.
        val now = clock.getTimeMillis() / 1000

        return shouldAllowAds(config.adSessionThreshold, country, now)
    }

    private suspend fun shouldAllowAds(
        config: AdSessionThreshold,
        country: String,
        duration: Long
    ): Boolean {

        // Countries without their own entry fall back to the "*" threshold; no threshold at all allows ads.
        val requiredDurationSeconds = config.countryThresholds[country]
            ?: config.countryThresholds["*"]
            ?: return true

        val sessionDurationSeconds = duration

        // Equality passes. For example, thresholds {"US": 300, "*": 600} with country "DE" and
        // value 450 use 600 and return false, while "US" would return true.
        val allowAds = sessionDurationSeconds >= requiredDurationSeconds

        val level = LogLevel2.DEBUG
        val tags = LogTags.Default
        val message = { _: LogContext -> LogMessage.Text("[AD-SESSION-THRESHOLD] Country: $country, Threshold: ${requiredDurationSeconds}s, Current Duration: ${sessionDurationSeconds}s, Allow Ads: $allowAds") }
        val logger = Logger.current().takeIf { it.isLoggable(level) }
        if (logger != null) {
            logger.log(level, tags(logSource(this)), message(logger.context))
        }

        if (allowAds) {
            // A false result writes nothing, so the threshold is evaluated again on the next call.
            sessionCheck(AdSessionThresholdState(hasPassedThreshold = true))
        }

        return allowAds
    }
}
