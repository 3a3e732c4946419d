/*
 * Decides whether a full-screen ad may be shown for an interstitial slot and turns its display
 * into a flow of AdScreenEvent values. resolve checks that the ad unit is enabled, then suspends
 * until two boolean flows report false, then asks whether the place may show an ad. On yes it
 * tries an interstitial, falls back to a native ad, and otherwise emits Unavailable. Each display
 * flow stops after a Dismissed event, and the interstitial flow also stops after Unavailable.
 * Clicks call the event handler and dismissals store the current time as the full-screen ad state;
 * nothing runs until the returned cold flow is collected.
 */
package app.welvevan

import ads4.AdEvent2 as NativeAdEvent
import ads.admob.AdStateSink
import ads.admob.FullScreenAdSource as InterstitialAdSource
import ads.admob.NativeAdLookupSource as NativeAdSource
import ads.appopen.Resolver
import ads.nativead.NativeAdEvents
import advertising.CanShowFullScreenAd
import advertising.FullScreenAdStateWriter
import advertising.IsAdUnitEnabled
import app.ads.AdPlacement
import app.ads.InterstitialAdSlot
import app.analytics2.PermissionRepository
import app.callback2.EventHandler
import app.dialog.flow.StateGetter
import app.router.ActionLogger
import app.router.WaitRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import app.advertising.AdPlaceId
import app.advertising.AdScreenEvent
import app.advertising.AdType
import app.advertising.FullScreenAdState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformWhile
import logging.logDebug
import logging.logError
import logging.logInfo
import navigation.host.FragmentNavHost
import navigation.host.NavHostController
import time.CurrentTimeFactory

/**
 * Every collaborator is a function-like object invoked with (), so each call reads fresh state
 * rather than a cached value.
 */
class FullScreenAdDelay(
    private val interstitialSource: InterstitialAdSource,
    private val nativeAdSource: NativeAdSource,

    private val welveVan: StateGetter,
    private val permissionRepository: PermissionRepository,
    private val adStateSink: AdStateSink,

    private val nativeAdEvents: NativeAdEvents,
    private val eventHandler: EventHandler,
    private val placeIdSink: CanShowFullScreenAd,
    private val adIdResolver: IsAdUnitEnabled,
    private val adStateWriter: FullScreenAdStateWriter,
    private val clock: CurrentTimeFactory,
) : Resolver {

    override fun resolve(slot: InterstitialAdSlot, waitRequest: WaitRequest): Flow<AdScreenEvent> {
        // The cast runs when resolve is called, not on collection, so any WaitRequest that is not
        // a FragmentNavHost throws ClassCastException right away.
        val request = waitRequest as FragmentNavHost
        return flow<AdScreenEvent> {
            // A disabled ad unit emits a single Unavailable and returns without waiting on
            // permission or IAM state.
            if (!adIdResolver(slot.adUnitId)) {
                emit(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
                return@flow
            }

            // Both waits finish before the can-show check, so that check reflects the state after
            // any permission prompt or in-app message has cleared.
            waitForPermission()

            // wait for IAM dismissal if it's present
            waitForIamDismissal()

            // The result is a Result<Boolean>; a failure is logged and treated like false,
            // producing Unavailable.
            val canShowResult = placeIdSink(AdPlaceId(slot.adUnitId))
            val adEvents = canShowResult.fold(
                onSuccess = { canShow ->
                    if (canShow) {
                        // The elvis chain falls through when a source returns null or null data:
                        // no interstitial means try native, and neither means Unavailable.
                        tryShowInterstitialAd(slot, request)
                            ?: tryShowNativeAd(slot, request)
                            ?: flowOf(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
                    } else {
                        flowOf(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
                    }
                },
                onFailure = { error ->
                    logError(error)
                    flowOf(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
                },
            )
            // emitAll forwards events until the chosen inner flow completes, so resolve's flow
            // ends when that flow ends.
            emitAll(adEvents)
        }.onEach {
            // This runs for events from every path, including the terminal event, because
            // transformWhile emits it before stopping; only Clicked and Dismissed have side
            // effects.
            when (it) {
                is AdScreenEvent.Clicked -> eventHandler()
                is AdScreenEvent.Dismissed -> {
                    // The stored timestamp is taken at dismissal time, whatever the variable name
                    // suggests.
                    val clickedAtMs = clock().toEpochMilliseconds()
                    logDebug { "[FULLSCREENAD-DELAY] Ad shown - Recording impression at: $clickedAtMs" }
                    adStateWriter(FullScreenAdState(clickedAtMs))
                }
                else -> Unit
            }
        }
    }

    // wait for the notification permission result (if we're waiting for it)
    private suspend fun waitForPermission() {
        logInfo { "checking if need to wait for the notification permission result 🔴" }
        // first suspends until the flow emits false and logs each value on the way; if the flow
        // completes without a false, first throws NoSuchElementException and resolve's flow fails.
        welveVan()
            .onEach { shouldWait ->
                logInfo { "should wait for the notification permission result: $shouldWait" }
            }
            .first { !it }
        logInfo { "notification permission result awaited 🟢" }
    }

    // wait for IAM dismissal if it's present (if we're waiting for it)
    private suspend fun waitForIamDismissal() {
        logInfo { "checking if need to wait for the OneSignal IAM dismissal 🔴" }
        // Same rule as waitForPermission: suspends until a false value arrives and throws if the
        // flow completes first.
        permissionRepository()
            .onEach {
                logInfo { "should wait for the OneSignal IAM dismissal: $it" }
            }
            .first { !it }
        logInfo { "OneSignal IAM dismissal awaited 🟢" }
    }

    // presentation logic

    private fun tryShowInterstitialAd(
        slot: InterstitialAdSlot,
        request: FragmentNavHost
    ): Flow<AdScreenEvent>? {
        // A non-null data value of another type makes the as-cast throw; a usable ad is handed to
        // adStateSink before it is shown, which the native path does not do.
        return (interstitialSource()?.data as InterstitialAd?)
            ?.also { adStateSink(AdType.FullScreenAd(it)) }
            ?.let { showInterstitialAd(it, slot, request) }
    }

    private fun tryShowNativeAd(slot: InterstitialAdSlot, request: FragmentNavHost): Flow<AdScreenEvent>? =
        (nativeAdSource()?.data as NativeAd?)
            ?.let { showNativeAd(it, slot, request) }

    private fun showInterstitialAd(
        interstitialAd: InterstitialAd,
        slot: InterstitialAdSlot,
        request: FragmentNavHost
    ): Flow<AdScreenEvent> {
        // An unlimited buffer lets trySendBlocking in the SDK callbacks return immediately even
        // when no collector is reading yet.
        val events = Channel<AdScreenEvent>(Channel.UNLIMITED)
        // The callback is attached before show so that no event from the display is lost.
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logDebug { "Ad was clicked: $slot $interstitialAd" }
                events.trySendBlocking(AdScreenEvent.Clicked(slot.adUnitId, slot.placementName))
            }

            override fun onAdDismissedFullScreenContent() {
                logDebug { "Ad dismissed fullscreen content" }
                events.trySendBlocking(AdScreenEvent.Dismissed(slot.adUnitId, slot.placementName))
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                val error = AdShowException("Ad failed to show fullscreen content: $adError")
                logError(error)
                events.trySendBlocking(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
            }

            override fun onAdImpression() {
                logDebug { "Ad recorded an impression" }
                events.trySendBlocking(AdScreenEvent.Impression(slot.adUnitId, slot.placementName))
            }

            // Display success sends no event; the flow waits for impression, click, dismissal or
            // failure.
            override fun onAdShowedFullScreenContent() {
                logDebug { "[FULLSCREENAD-DELAY] Ad successfully displayed fullscreen content" }
            }
        }
        interstitialAd.logDebug { "[FULLSCREENAD-DELAY] Launching AdMob interstitial $interstitialAd" }
        interstitialAd.show(request.hostActivity)
        // The channel-backed flow should be collected only once, since each event is consumed by
        // whichever collector receives it.
        return events.receiveAsFlow()
            // stop once the ad was closed or could not be shown
            .transformWhile { event ->
                emit(event)
                // transformWhile emits the terminal event first and then returns false, ending
                // collection after Dismissed or Unavailable.
                event !is AdScreenEvent.Unavailable && event !is AdScreenEvent.Dismissed
            }
            .onCompletion {
                // onCompletion runs on normal end, error or cancellation, so the ad never keeps a
                // callback pointing at this channel afterwards.
                interstitialAd.fullScreenContentCallback = null
            }
    }

    private fun showNativeAd(
        ad: NativeAd,
        slot: InterstitialAdSlot,
        request: FragmentNavHost
    ): Flow<AdScreenEvent> {
        // The event flow is subscribed only when newEventFlow is collected, which happens after
        // the navigation below has already started.
        val nativeEvents = nativeAdEvents.eventFlow
        val newEventFlow = flow<AdScreenEvent> {
            nativeEvents.collect { event ->
                logDebug { "[FULLSCREENAD-DELAY] On full screen native ad event $event" }
                when (event) {
                    // Native events never map to Unavailable, so this flow ends only on
                    // ClosedEvent or when the event flow completes.
                    NativeAdEvent.ClosedEvent ->
                        emit(AdScreenEvent.Dismissed(slot.adUnitId, slot.placementName))
                    NativeAdEvent.ClickedEvent ->
                        emit(AdScreenEvent.Clicked(slot.adUnitId, slot.placementName))
                    NativeAdEvent.ImpressionEvent -> {
                        logDebug { "[FULLSCREENAD-DELAY] Full-screen native ad impression recorded" }
                        emit(AdScreenEvent.Impression(slot.adUnitId, slot.placementName))
                    }
                    else -> Unit
                }
            }
        }
            // stop once the ad was closed or could not be shown
            .transformWhile { event ->
                emit(event)
                event !is AdScreenEvent.Unavailable && event !is AdScreenEvent.Dismissed
            }

        ad.logDebug { "[FULLSCREENAD-DELAY] Launching AdMob full screen native ($slot) $ad" }
        // An unknown placementName throws IllegalArgumentException here, which fails resolve's
        // flow during collection.
        val placement = requireNotNull(AdPlacement.fromKey(slot.placementName))
        val actionLogger = ActionLogger(placement)
        // The screen is reached by navigation from the host, and ad itself is not passed to it.
        NavHostController.forSource(request).navigate(actionLogger)
        return newEventFlow
    }

    /**
     * Only wraps the AdError text for logging; it is logged rather than thrown.
     */
    private class AdShowException(message: String) : Exception(message)
}
