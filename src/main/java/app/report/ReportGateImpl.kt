/*
 * Decides whether a custom rate-us banner should be shown for a given screen and records the
 * related preference state. observeRating fetches the screen's banner config from the session
 * flow, checks the country and then the locale against that config's blacklists, and finally
 * decides by screen type, the stored report flag and the days-since-rating threshold. All
 * persistent state lives in RateUsPreferences: the latest rated time, the days-since counter and
 * the report flag, which setEnabled and acknowledgeExposure write.
 */
package app.report

import app.mapping2.LazyProvider as ThunkA
import app.rateus.config.CustomRateUsBannerConfig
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
 * Default [ReportGate] implementation.
 *
 * When the [CustomRateUsBannerConfig.delayDaysSinceLastRating] threshold is met, [observeRating] calls
 * [acknowledgeExposure] and then [setEnabled] with `false` before emitting `true`.
 *
 * Emits `false` when the screen mode does not have a config, or the config has
 * `enabled = false`, or a country/locale blacklist rule matches.
 */
internal class ReportGateImpl(
    private val countryCodeProvider: ThunkA,
    private val regionProvider: KeySource,
    private val appCheckDataFlowProvider: SessionProvider,
    private val persist: RateUsPreferences,
    private val nowTimeProvider: () -> Instant = { Clock.System.now() },
) : ReportGate {

    // Stores the current time from nowTimeProvider as the latest rated time, so a fixed clock can
    // be injected in place of the system clock.
    override fun acknowledgeExposure() {
        persist.setLatestRatedTime(nowTimeProvider())
    }

    // The flow is cold, so each collection re-reads the config, country and locale. The threshold
    // branch writes preferences during collection, so collecting twice can give different results.
    override fun observeRating(screen: RatingEnabledScreen): Flow<Boolean> = flow {
        var shouldShowReport = false
        val config = fetchStatus(screen)
        if (config.isEnabled) {
            // The locale flow is collected only after the country check passes, and the threshold
            // only after both pass.
            val countryCode = countryCodeProvider().first()
            val isBlacklistedByCountry = matchesAnyName(config, countryCode)
            if (!isBlacklistedByCountry) {
                val locale = regionProvider().first()
                val isBlacklistedByLocale = matchesAnyPattern(config, locale)
                if (!isBlacklistedByLocale) {
                    // The home-screen dialog skips the threshold entirely. The other screens skip
                    // it while the stored report flag is false.
                    if (screen == RatingEnabledScreen.HOME_SCREEN_DIALOG || isOffline()) {
                        shouldShowReport = true
                    } else {
                        // On this path the flag is written as false, so later collections take the
                        // isOffline branch above until something sets it true again.
                        if (isThresholdReached(config)) {
                            acknowledgeExposure()
                            setEnabled(false)
                            shouldShowReport = true
                        }
                    }
                }
            }
        }
        emit(shouldShowReport)
    }

    // Exposes the same days-since counter that isThresholdReached compares against the config
    // delay.
    val attempts: Int
        get() = persist.getDaysSinceLatestRated()

    fun isOnline(): Boolean = persist.hasRatedFromReport()

    fun isOffline(): Boolean = !isOnline()

    // For language "pt" and country "BR" this gives "pt_BR". With an empty country it gives just
    // "pt".
    private fun composeKey(locale: Locale2): String =
        if (locale.country.isNotEmpty()) "${locale.language}_${locale.country}" else locale.language

    private fun matchesAnyName(config: CustomRateUsBannerConfig, name: String): Boolean =
        config.blacklistedCountries.any { name.equals(it, ignoreCase = true) }

    // Uses a case-insensitive prefix match, so a pattern "pt" blocks both "pt_BR" and "pt". An
    // empty blacklist never matches.
    private fun matchesAnyPattern(config: CustomRateUsBannerConfig, locale: Locale2): Boolean =
        config.blacklistedLocales.any { pattern -> composeKey(locale).startsWith(pattern, ignoreCase = true) }

    // A delay of 0 or less turns the threshold off. With a delay of 30, a counter of 29 gives
    // false and 30 gives true.
    private fun isThresholdReached(config: CustomRateUsBannerConfig): Boolean =
        config.delayDaysSinceLastRating > 0 &&
            persist.getDaysSinceLatestRated() >= config.delayDaysSinceLastRating

    // Screens without a mapping get a default-constructed config. The cast throws
    // ClassCastException if the session's first value is not a ManageRateUsConfig.
    private suspend fun fetchStatus(screen: RatingEnabledScreen): CustomRateUsBannerConfig =
        when (screen) {
            RatingEnabledScreen.CONNECTION_STARTED_REPORT -> (appCheckDataFlowProvider().first() as ManageRateUsConfig).customRateUsBannerOnConnectConfig
            RatingEnabledScreen.CONNECTION_STOPPED_REPORT -> (appCheckDataFlowProvider().first() as ManageRateUsConfig).customRateUsBannerOnDisconnectConfig
            RatingEnabledScreen.HOME_SCREEN_DIALOG -> (appCheckDataFlowProvider().first() as ManageRateUsConfig).customRateUsBannerOnHomeScreenConfig
            else -> CustomRateUsBannerConfig()
        }

    // Writes the report flag directly, and isOnline and isOffline read it back.
    override fun setEnabled(enabled: Boolean) {
        persist.setHasRatedFromReport(enabled)
    }
}
