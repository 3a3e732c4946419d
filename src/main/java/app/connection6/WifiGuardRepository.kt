/*
 * Keeps a stored notification state for a Wi-Fi guard feature and decides, through the ConsentFlow
 * methods, when the user should be prompted. State is read from the Fetcher under StateKey.Default
 * and written through the Step store. Each loadState call first copies the remote anti-spam
 * interval into the stored state, so every write made via updateState carries it too.
 * requestConsentForm combines flowProvider, the remote feature flag, stored permissions and
 * network security; when it declines after the flag check, it signals through the shared event
 * flow. Remote and network failures are logged and fall back to false or a default, while
 * cancellation is rethrown.
 */
package app.connection6

import app.config.AdConfig2
import app.checkout.ProductMapper
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.UpdateDataMsg
import app.interval.AntiSpamIntervalCalculator
import app.state.StateKey
import app.subs.usecase.ClockSource as PurchasesProvider
import app.subscription3.DeeplinkSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import logging.logError
import app.featuretoggle.ResolvedFeatureConfig
import app.network.NetworkState
import zendera.ZendeRaFeature
import zendera.ZendeRaRemoteConfig
import zendera.ZendeRaLocalState

class WifiGuardRepository(
    private val stateSource: Fetcher,
    private val stateStore: Step,
    private val configSource: ProductMapper,
    private val feedProvider: DeeplinkSource,
    private val wifiStatusProvider: AdConfig2,
    private val flowProvider: PurchasesProvider
) : ConsentFlow {

    /**
     * Has no replay or buffer, so an emit with no current collector is dropped rather than kept
     * for later subscribers.
     */
    private val eventBus = MutableSharedFlow<Unit>()
    private val events: Flow<Unit> = eventBus

    override suspend fun loadConsentInfo() {
        // The loaded state is discarded; the call matters only because it saves a changed
        // interval.
        applyAntiSpamInterval(stateSource.fetch<ZendeRaLocalState>(StateKey.Default).first())
    }

    override suspend fun requestConsentForm(): Boolean {
        // An empty first emission ends the request without emitting an event, unlike the later
        // refusals.
        if (flowProvider.invoke().first().isEmpty())
            return false

        if (!canRequestAds())
            return false

        val current = invoke().first()
        // Either permission missing means no form; collectors of getConsentState are notified
        // instead.
        if (!current.notificationPermissionGranted || !current.locationPermissionGranted) {
            checkConsentStatus()
            return false
        }

        // True only for a connected Wi-Fi network reported as not secure.
        if (isWifiInsecure())
            return true

        checkConsentStatus()
        return false
    }

    override suspend fun setUserConsent(hasConsented: Boolean) {
        updateState { it.copy(notificationPermissionGranted = hasConsented) }
    }

    override suspend fun isConsentRequired(): Boolean {
        val state = loadState()

        if (!state.isEnabled)
            return false

        if (!state.notificationPermissionGranted)
            return false

        if (!state.locationPermissionGranted)
            return false

        // Zero means no notification is recorded, which setDebugConsent(true) forces, so the
        // prompt is due at once.
        if (state.lastNotificationTime == 0L)
            return true

        // Elapsed equal to the interval already counts as due; a clock set back yields a negative
        // value and false.
        val elapsed = System.currentTimeMillis() - state.lastNotificationTime
        val intervalMs = AntiSpamIntervalCalculator.Default.toMillis(state.antiSpamIntervalMinutes)
        return elapsed >= intervalMs
    }

    override fun getConsentState() = events

    override suspend fun showPrivacyOptions() = feedProvider.invoke().first()

    override suspend fun setAdsConsent(hasConsented: Boolean) {
        updateState { it.copy(locationPermissionGranted = hasConsented) }
    }

    override suspend fun resetConsent() {
        val now = System.currentTimeMillis()
        // Starts a new anti-spam window measured by isConsentRequired.
        updateState { it.copy(lastNotificationTime = now) }
    }

    override suspend fun checkConsentStatus() {
        eventBus.emit(Unit)
    }

    override suspend fun setDebugConsent(isEnabled: Boolean): Boolean {
        // Enabling clears the last time and marks the flow completed; disabling keeps both stored
        // values.
        updateState {
            it.copy(
                isEnabled = isEnabled,
                lastNotificationTime = if (isEnabled) 0L else it.lastNotificationTime,
                permissionFlowCompleted = if (isEnabled) true else it.permissionFlowCompleted
            )
        }
        return true
    }

    override suspend fun canRequestAds(): Boolean {
        // A failed cast throws ClassCastException, which the generic catch turns into false.
        return try {
            (configSource.map(ZendeRaFeature).first() as ResolvedFeatureConfig<*>).isEnabled
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            logError(cause) {
                "[UWP] Error getting feature enabled state from remote config, defaulting to false"
            }
            false
        }
    }

    override operator fun invoke(): Flow<ZendeRaLocalState> = stateSource.fetch<ZendeRaLocalState>(StateKey.Default)

    suspend fun isWifiInsecure(): Boolean {
        return try {
            // A failed cast or read is caught below and reported as secure.
            val state = wifiStatusProvider.invoke().first() as NetworkState
            state.isWifiConnected && !state.isSecure
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            logError(cause) {
                "[UWP] Error checking WiFi security status, defaulting to secure (false)"
            }
            false
        }
    }

    private suspend fun readAntiSpamInterval(): Int =
        try {
            ((configSource.map(ZendeRaFeature).first() as ResolvedFeatureConfig<*>).extra as ZendeRaRemoteConfig).antiSpamIntervalMinutes
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            logError(cause) {
                "[UWP] getAntiSpamIntervalFromRemoteConfig: Failed to read from remote config, using default: 60"
            }
            // Because this fallback is returned instead of thrown, applyAntiSpamInterval sees 60
            // as the remote value: a stored 30 becomes 60 and is saved.
            60
        }

    private suspend fun loadState(): ZendeRaLocalState =
        applyAntiSpamInterval(stateSource.fetch<ZendeRaLocalState>(StateKey.Default).first())

    private suspend fun saveState(state: ZendeRaLocalState) {
        stateStore.execute(StateKey.Default, UpdateDataMsg(state))
    }

    // Stores the remote anti-spam interval when it differs from the stored one.
    private suspend fun applyAntiSpamInterval(
        state: ZendeRaLocalState
    ): ZendeRaLocalState =
        try {
            val remote = readAntiSpamInterval()
            // Example: stored 15 and remote 30 saves a copy with 30; equal values skip the write.
            if (state.antiSpamIntervalMinutes != remote) {
                val updated = state.copy(antiSpamIntervalMinutes = remote)
                saveState(updated)
                updated
            } else {
                state
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            logError(cause) {
                "[UWP] Failed to read remote config, using stored config"
            }
            state
        }

    private suspend fun updateState(
        transform: (ZendeRaLocalState) -> ZendeRaLocalState
    ) {
        // Loading may already save once for the interval, so one update can cause two writes.
        val current = loadState()
        saveState(transform(current))
    }
}
