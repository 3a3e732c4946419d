/*
 * Runs an app-open ad request through a consent step, a platform lookup and a launcher, and
 * publishes each stage as one event in a single state flow. invoke, or handle after casting its
 * arguments, starts a coroutine that calls the CMP handler first. Only on success does
 * dispatchRequest set Loading, ask the selector for a platform, and then either launch the ad or
 * mark the slot Unavailable. launchAd sets Available, then copies the launcher's events into the
 * same flow within the given scope.
 */
package ads.appopen

import advertising.AdStateProvider
import app.ads7.AdRequestHandler
import app.ads7.AdSelector
import app.ads.AppOpenAdSlot
import app.advertising.AdDisplayEvent
import app.advertising.AdsLoadState
import app.advertising.SupportedMediationPlatform
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.events5.EventFactory
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.debug
import navigation.host.NavHostSource
import unnamed.SessionFactory

class AppOpenAdController(
    private val launchers: List<Pair<SupportedMediationPlatform, SessionFactory?>>,
    private val platformSelector: AdSelector,
    private val cmpHandler: AdRequestHandler,
    private val scope: CoroutineScope,
) : ReplaceHandler, AdStateProvider {

    /**
     * Starts as ConsumedEvent and holds only the latest wrapped event, so each new stage
     * overwrites one that observers have not yet read.
     */
    private val state = MutableStateFlow<Consumer<*>>(ConsumedEvent)

    override val stateFlow: Flow<Consumer<*>>
        get() = state.asStateFlow()

    /**
     * Throws IllegalArgumentException when the platform has no registered pair and takes the first
     * match if there are several. A pair registered with a null factory returns null, and launchAd
     * then forwards no events.
     */
    private fun findLauncher(platform: SupportedMediationPlatform): SessionFactory? {
        val entry = launchers.find { (p, _) -> p == platform }
        requireNotNull(entry) { "ad launcher for $platform is not available. Did you forget to register it?" }
        return entry.second
    }

    private fun launchAd(
        platform: SupportedMediationPlatform,
        slot: AppOpenAdSlot,
        request: NavHostSource,
    ) {
        platform.debug { "launching app open ad for $platform" }

        // 1) mark “Available” for this slot
        state.update {
            EventFactory.create(
                AdDisplayEvent.Available(
                    slot.adUnitId,
                    slot.placementName
                )
            )
        }

        // 2) find the correct launcher
        val launcher = findLauncher(platform)
        platform.debug {
            "launching app open ad for $platform with delegate $launcher"
        }

        // 3) forward the launcher's Flow<AdDisplayEvent> into the state
        launcher?.create3(slot, request)
            ?.map { event -> EventFactory.create(event) }
            ?.onEach(state::emit)
            ?.launchIn(scope)
    }

    private fun setNotCachedState(slot: AppOpenAdSlot) {
        debug {
            "on ad not cached for $slot"
        }

        state.update {
            EventFactory.create(
                AdDisplayEvent.Unavailable(
                    slot.adUnitId,
                    slot.placementName
                )
            )
        }
    }

    private fun dispatchRequest(slot: AppOpenAdSlot, request: NavHostSource) {
        debug {
            "starting non-CMP flow for App Open screen: $slot"
        }

        state.update {
            EventFactory.create(
                AdDisplayEvent.Loading(
                    slot.adUnitId,
                    slot.placementName
                )
            )
        }

        // Only the placement name picks the platform; the ad unit id plays no part here.
        val platform = platformSelector(slot.placementName)

        debug {
            "cached ad platform for $slot is $platform"
        }

        // WithConfig launches with its config, for example Loading then Available then the
        // launcher's events; Empty.INSTANCE ends at Unavailable.
        when (platform) {
            is AdsLoadState.WithConfig -> launchAd(platform.config, slot, request)
            AdsLoadState.Empty.INSTANCE -> setNotCachedState(slot)
        }
    }

    override fun invoke(slot: AppOpenAdSlot, request: NavHostSource) {
        // Returns at once, before consent or loading finish. A failed handler result is rethrown
        // inside this coroutine, so dispatchRequest never runs for it.
        scope.launch {
            cmpHandler.handle(slot, request)
                .onSuccess { dispatchRequest(slot, request) }
                .getOrThrow()
        }
    }

    /**
     * The casts throw ClassCastException if the router passes any other content or request type.
     */
    override fun handle(data: BannerContent, req: WaitRequest) =
        invoke(data as AppOpenAdSlot, req as NavHostSource)
}
