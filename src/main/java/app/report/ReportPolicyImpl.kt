/*
 * Decides whether an in-app review prompt should be shown for the connect or disconnect screen. It
 * uses the same flow as the banner gate: fetch the per-screen review config, reject on the country
 * blacklist, then on the locale blacklist, then decide from stored attempt data. Unlike the gate,
 * observeRating writes nothing. The stored attempt time changes only when the caller invokes
 * acknowledgeExposure, which moves it off Instant.DISTANT_PAST and ends the isOnline shortcut.
 */
package app.report

import app.mapping2.LazyProvider as ThunkA
import app.rateus.config.GooglePlayInAppReviewConfig
import app.rateus.entities.RatingEnabledScreen
import app.session2.SessionProvider
import kotlinx.datetime.Clock
import app.rateus.entities.ManageRateUsConfig
import kotlinx.datetime.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import locale.Locale as Locale2
import pricing2.KeySource
import rateus.prefs.RateUsPreferences

/**
 * Default [ReportPolicy] implementation.
 *
 * The screen mode ([RatingEnabledScreen.CONNECTION_STARTED_REPORT] or
 * [RatingEnabledScreen.CONNECTION_STOPPED_REPORT]) picks which config gets fetched: on-connect uses
 * `googlePlayInAppReviewOnConnectConfig`, on-disconnect uses `googlePlayInAppReviewOnDisconnectConfig`.
 *
 * The gate emits true when the stored attempt time still equals [Instant.DISTANT_PAST], or when the
 * "days since last attempt" counter has reached a configured delay greater than 0.
 *
 * Country/locale blacklist rules mirror [ReportGateImpl]: when either matches, the gate emits false.
 */
internal class ReportPolicyImpl(
    private val countryCodeProvider: ThunkA,
    private val regionProvider: KeySource,
    private val appCheckDataFlowProvider: SessionProvider,
    private val persist: RateUsPreferences,
    private val nowTimeProvider: () -> Instant = { Clock.System.now() },
) : ReportPolicy {

    // Each collection re-reads the config and providers. Collecting has no side effects, so
    // repeated collections agree until preferences change.
    override fun observeRating(screen: RatingEnabledScreen): Flow<Boolean> = flow {
        var shouldShowReview = false
        val config = fetchStatus(screen)
        if (config.isEnabled) {
            val country = countryCodeProvider().first()
            val isBlacklistedByCountry = matchesAnyName(config, country)
            if (!isBlacklistedByCountry) {
                val locale = regionProvider().first()
                val isBlacklistedByLocale = matchesAnyPattern(config, locale)
                if (!isBlacklistedByLocale) {
                    // The stored-time check runs first, so while it holds, the days counter is not
                    // read.
                    if (isOnline() || isThresholdReached(config)) {
                        shouldShowReview = true
                    }
                }
            }
        }
        emit(shouldShowReview)
    }

    // Once this runs, isOnline turns false, and later prompts depend only on the delay threshold.
    override fun acknowledgeExposure() {
        persist.setLastPlayInAppReviewAttemptTime(nowTimeProvider())
    }

    // Compares the stored attempt time to the exact Instant.DISTANT_PAST value. Any other stored
    // instant makes this false.
    fun isOnline(): Boolean = persist.getLastPlayInAppReviewAttemptTime() == Instant.DISTANT_PAST

    private fun composeKey(locale: Locale2): String =
        if (locale.country.isNotEmpty()) "${locale.language}_${locale.country}" else locale.language

    // Requires an exact case-insensitive match, so "us" matches "US" but not "USA".
    private fun matchesAnyName(config: GooglePlayInAppReviewConfig, name: String): Boolean =
        config.blacklistedCountries.any { name.equals(it, ignoreCase = true) }

    // A pattern "en" blocks "en_GB" and "en" alike, because composeKey output is matched by
    // prefix.
    private fun matchesAnyPattern(config: GooglePlayInAppReviewConfig, locale: Locale2): Boolean =
        config.blacklistedLocales.any { pattern -> composeKey(locale).startsWith(pattern, ignoreCase = true) }

    // Reads the days since the last attempt, a separate counter from the latest-rated counter the
    // banner gate uses. With a delay of 14, 14 days or more passes.
    private fun isThresholdReached(config: GooglePlayInAppReviewConfig): Boolean =
        config.delayDaysSinceLastRating > 0 &&
            persist.getDaysSinceLastAttempt() >= config.delayDaysSinceLastRating

    // HOME_SCREEN_DIALOG and any other screen fall to the default-constructed config. The cast
    // throws if the session's first value is not a ManageRateUsConfig.
    private suspend fun fetchStatus(screen: RatingEnabledScreen): GooglePlayInAppReviewConfig =
        when (screen) {
            RatingEnabledScreen.CONNECTION_STARTED_REPORT -> (appCheckDataFlowProvider().first() as ManageRateUsConfig).googlePlayInAppReviewOnConnectConfig
            RatingEnabledScreen.CONNECTION_STOPPED_REPORT -> (appCheckDataFlowProvider().first() as ManageRateUsConfig).googlePlayInAppReviewOnDisconnectConfig
            else -> GooglePlayInAppReviewConfig()
        }
}
