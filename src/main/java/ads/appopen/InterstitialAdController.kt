/*
 * Shows an interstitial ad for a slot and publishes its progress as a flow of analytics events.
 * invoke loads the slot in the scope; on success launchAd posts Loading, asks the selector about
 * the slot's placement, then either posts Unavailable or hands off to the launcher registered for
 * the chosen platform. After Available is posted, every event from that launcher's flow is wrapped
 * by EventFactory and becomes the state. The state starts as ConsumedEvent and keeps only the
 * latest event.
 */
package ads.appopen

import app.advertising.AdScreenEvent
import app.advertising.AdsLoadState
import app.advertising.SupportedMediationPlatform
import advertising.StateHolder
import app.ads7.AdRequestHandler
import app.ads7.AdSelector
import app.ads.InterstitialAdSlot
import app.events5.ConsumedEvent
import app.events5.EventFactory
import app.events.LogAnalyticsEventCmd
import ads.appopen.SlotAction as ReplaceHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.logDebug
import navigation.host.NavHostSource

internal class InterstitialAdController(
    private val launchers: List<Pair<SupportedMediationPlatform, Resolver>>,
    private val platformSelector: AdSelector,
    private val loader: AdRequestHandler,
    private val scope: CoroutineScope
): ReplaceHandler<InterstitialAdSlot, NavHostSource>, StateHolder {

    /**
     * As a StateFlow, collectors see only the newest value, and an update equal to the current one
     * is not re-delivered.
     */
    private val stateFlow = MutableStateFlow<LogAnalyticsEventCmd>(ConsumedEvent)
    override val state: Flow<LogAnalyticsEventCmd>
        get() = stateFlow

    /**
     * The first pair for the platform wins, so a later duplicate registration is never used; with
     * no match it throws IllegalArgumentException.
     */
    private fun findLauncher(platform: SupportedMediationPlatform): Resolver {
        return launchers.firstOrNull { it.first == platform }?.second
            ?: throw IllegalArgumentException("ad launcher for $platform is not available. Did you forget to register it?")
    }

    // Declared on the platform so that its log lines are tagged with the platform.
    private fun SupportedMediationPlatform.showWithLauncher(
        slot: InterstitialAdSlot,
        host: NavHostSource
    ) {
        logDebug { "launching interstitial ad for ${this@showWithLauncher}" }
        // Available is posted before the launcher lookup, so it stays the state even when
        // findLauncher then throws.
        stateFlow.update {
            EventFactory.create(AdScreenEvent.Available(slot.adUnitId, slot.placementName))
        }
        val launcher = findLauncher(this)
        logDebug { "launching interstitial ad for ${this@showWithLauncher} with delegate $launcher" }
        // The flow is collected in the scope rather than here, so this method returns before any
        // launcher event arrives.
        val eventFlow = launcher.resolve(slot, host)
        // Every screen event of the launcher becomes the new state.
        eventFlow
            .map { EventFactory.create(it) }
            .onEach(stateFlow::emit)
            .launchIn(scope = scope)
    }

    private fun onAdNotCached(slot: InterstitialAdSlot) {
        logDebug { "on ad not cached for $slot" }
        stateFlow.update {
            EventFactory.create(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
        }
    }

    private fun launchAd(slot: InterstitialAdSlot, host: NavHostSource) {
        logDebug { "starting non-CMP flow for interstitial screen: $slot" }
        stateFlow.update {
            EventFactory.create(AdScreenEvent.Loading(slot.adUnitId, slot.placementName))
        }
        // The selector is called with only the placement name; its result alone picks between
        // showing and reporting not cached.
        val platform = platformSelector(slot.placementName)
        logDebug { "cached ad platform for $slot is $platform" }
        when(platform) {
            is AdsLoadState.WithConfig -> platform.config.showWithLauncher(slot, host)
            AdsLoadState.Empty.INSTANCE -> onAdNotCached(slot)
        }
    }

    override fun invoke(slot: InterstitialAdSlot, host: NavHostSource) {
        // Loading and showing run in a new coroutine, so invoke returns at once.
        scope.launch {
            // Only a successful load goes on to launchAd; on failure nothing is posted and the
            // state keeps its previous value.
            loader.handle(slot, host).onSuccess {
                launchAd(slot, host)
            }
        }
    }
}
