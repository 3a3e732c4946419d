/*
 * Turns an interstitial slot into a cold flow of ad screen events. A first placement check gates
 * everything: if it fails or yields false, a single Unavailable is emitted. Otherwise the flow
 * suspends until one boolean flow and then a second report false, in that order. A final check on
 * the placement decides between forwarding the placement's outcome stream, mapped to screen
 * events, and emitting Unavailable.
 */
package ads3

import advertising.CanShowFullScreenAd as AdPlaceCheck
import advertising.IsPlacementEnabled as PlacementCheck
import app.dialog.flow.StateGetter
import adevents.PermissionSource
import app.ads.InterstitialAdSlot
import app.advertising.AdPlaceId
import app.advertising.AdScreenEvent
import app.advertising.AdType
import ads.appopen.Resolver
import ads.interstitial.IronSourceLoader
import ironsource.banner.BannerOutcome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import logging.LogLevel2
import logging.LogMessage.LogEventMessage
import logging.log
import app.analytics2.PermissionRepository
import navigation.host.FragmentNavHost
import app.router.WaitRequest

class NotificationIamGate(
    private val notificationFlag: StateGetter,
    private val notificationWaiter: PermissionRepository,
    private val permissionStore: PermissionSource,
    private val iamStateHolder: IronSourceLoader,
    private val iamDismissalFlag: AdPlaceCheck,
    private val authService: PlacementCheck,
) : Resolver {

    override fun resolve(slot: InterstitialAdSlot, request: WaitRequest): Flow<AdScreenEvent> {
        // The cast is unchecked, so a request that is not a FragmentNavHost throws
        // ClassCastException here.
        return shouldWait(slot, request as FragmentNavHost)
    }


    /**
     * Nothing runs until collection, and each new collector repeats every check and wait from the
     * start.
     */
    fun shouldWait(slot: InterstitialAdSlot, router: FragmentNavHost): Flow<AdScreenEvent> = flow {
        // Nothing to wait for: report the ad as unavailable right away.
        if (!authService(AdPlaceId(slot.placementName)).getOrDefault(false)) {
            // A failed check result counts as false through getOrDefault, so errors also end here.
            emit(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
            return@flow
        }

        // Suspend until the notification permission result no longer has to be waited for.
        awaitNotificationPermission()

        // Suspend until the OneSignal IAM dismissal no longer has to be waited for.
        awaitIamDismissal()

        // Follow the placement's ad events only when the check succeeds with true.
        if (iamDismissalFlag(AdPlaceId(slot.placementName)).getOrNull() ==true) {
            // Both a failed result and false give null-or-false, which falls to the else branch.
            emitAll(buildWaitFlow(slot))
        } else {
            emit(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
        }
    }

    private suspend fun awaitNotificationPermission() {
        log(LogLevel2.INFO) { LogEventMessage("checking if need to wait for the notification permission result \uD83D\uDD34") }

        // Each emitted value is logged, including true ones. first returns on the first false
        // value, immediately if it is already false, and throws NoSuchElementException if the flow
        // completes without one.
        notificationFlag().onEach { shouldWait ->
            log(LogLevel2.INFO) { LogEventMessage("should wait for the notification permission result: $shouldWait") }
        }.first { shouldWait -> !shouldWait }
        log(LogLevel2.INFO) { LogEventMessage("notification permission result awaited \uD83D\uDFE2") }
    }

    private suspend fun awaitIamDismissal() {
        log(LogLevel2.INFO) { LogEventMessage("checking if need to wait for the OneSignal IAM dismissal \uD83D\uDD34") }

        // Collected only after the permission wait returns, so the two waits never overlap; the
        // same first semantics apply.
        notificationWaiter()
          .onEach { isNeedToWait -> log(LogLevel2.INFO) { LogEventMessage("should wait for the OneSignal IAM dismissal: $isNeedToWait") } }
          .first { shouldWait -> !shouldWait }

        log(LogLevel2.INFO) { LogEventMessage("OneSignal IAM dismissal awaited \uD83D\uDFE2") }
    }

    private fun buildWaitFlow(slot: InterstitialAdSlot): Flow<AdScreenEvent> {
        // The outcome flow is obtained, and the loader below is invoked, as soon as buildWaitFlow
        // is called, before anything collects the returned flow.
        val adEvents = permissionStore(slot.placementName)

        iamStateHolder(AdType.FullScreenAd(Unit))
        return flow {
            // The returned flow completes only when the outcome flow completes, so the caller
            // keeps receiving events until then.
            adEvents.collect { e ->
                when (e) {
                    BannerOutcome.Clicked -> emit(AdScreenEvent.Clicked(slot.adUnitId, slot.placementName))

                    BannerOutcome.Dismissed -> emit(AdScreenEvent.Dismissed(slot.adUnitId, slot.placementName))

                    is BannerOutcome.ShowFailedOutcome,
                    is BannerOutcome.LoadFailedOutcome,
                   -> {
                        emit(AdScreenEvent.Unavailable(slot.adUnitId, slot.placementName))
                    }

                    BannerOutcome.Impression -> emit(AdScreenEvent.Impression(slot.adUnitId, slot.placementName))
                    // Loaded and shown outcomes are consumed without producing a screen event.
                    BannerOutcome.LoadedOutcome,
                    BannerOutcome.ShownOutcome,
                   -> Unit
                }
            }

        }
    }

}
