/*
 * Decides whether to show an app-open ad for a slot and streams its display events as a Flow. When
 * the gate allows ads, it waits for the notification-permission state, checks that the placement
 * is enabled, fetches a loaded ad from the loader and shows it on the host's activity. Every path
 * that shows nothing emits exactly one Unavailable event. When an ad is shown, the SDK's
 * full-screen callbacks feed an unbounded channel. That channel is read as a flow that ends after
 * Dismissed or Unavailable, and any Clicked event triggers the permission waiter.
 */
package app.welvevan

import app.ads.AppOpenAdSlot
import app.advertising.AdDisplayEvent
import app.advertising.AdPlaceId
import app.advertising.AdType
import app.callback2.EventHandler
import app.dialog.flow.StateGetter
import app.router.WaitRequest
import advertising.IsPlacementEnabled
import advertising.CanShowAds
import ads.admob.AppOpenAdSource as AdLoader
import ads.admob.AdStateSink
import logging.logd
import logging.loge
import logging.logi
import navigation.host.FragmentNavHost
import unnamed.SessionFactory
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile

class AppOpenAdLauncher(private val adLoader: AdLoader,
                        private val notificationFlow: StateGetter,
                        private val adStateSink: AdStateSink,
                        private val permissionWaiter: EventHandler,
                        private val placementEnabled: IsPlacementEnabled,
                        private val launcherGate: CanShowAds) :
    SessionFactory {

    private class LauncherException(message: String) : Exception(message)

    /**
     * The cast throws ClassCastException unless the caller passes a FragmentNavHost.
     */
    override fun create3(
        target: AppOpenAdSlot,
        context: WaitRequest
    ): Flow<AdDisplayEvent> = launchScreen(target, context as FragmentNavHost)

    /**
     * The returned flow is cold: nothing runs until it is collected, and each collection repeats
     * the gate, permission wait, placement check and ad fetch.
     */
    fun launchScreen(
        screen: AppOpenAdSlot,
        launcherContext: FragmentNavHost,
    ): Flow<AdDisplayEvent> = flow {

        logd { " AdMobAppOpenAdLauncher ->  invoke" }

        /**
         * When the gate says no, the flow emits only Unavailable and never waits on the permission
         * state.
         */
        if (launcherGate()){
            awaitNotificationPermission()

            // The placement lookup returns a Result, so a failed lookup is logged and treated like
            // a disabled placement.
            val screenConfigResult =
                placementEnabled(AdPlaceId(screen.placementName))

            screenConfigResult.fold(onSuccess = { isEnabled ->
                logd { " AdMobAppOpenAdLauncher ->  invoke -> success -> isEnabled" }

                if (isEnabled) {
                    // A null from the helper means no loaded ad was available, which becomes a
                    // single Unavailable event.
                    emitAll(
                        showAppOpenAndListenStateIfAvailable(
                            screen,
                            launcherContext
                        ) ?: flowOf(
                            AdDisplayEvent.Unavailable(screen.adUnitId, screen.placementName)
                        )
                    )
                } else {
                    logd { "  AdMobAppOpenAdLauncher ->  invoke -> success -> !isEnabled" }
                    emit(AdDisplayEvent.Unavailable(screen.adUnitId, screen.placementName))
                }
            }, onFailure = { error ->
                logd { "  AdMobAppOpenAdLauncher ->  invoke -> failure " }

                loge(error)

                emit(AdDisplayEvent.Unavailable(screen.adUnitId, screen.placementName))
            })
        }else {
            emit(AdDisplayEvent.Unavailable(screen.adUnitId, screen.placementName))
        }


    }.onEach {event ->
        if (event is AdDisplayEvent.Clicked) {
            // Runs as each Clicked event passes through, before the collector receives it.
            permissionWaiter()
        }
    }

    /**
     * Suspends until the state flow emits false. If the flow completes without ever emitting
     * false, first throws NoSuchElementException, which ends the outer flow with that error.
     */
    private suspend fun awaitNotificationPermission() {
        logi { " checking if need to wait for the notification permission result 🔴" }
        notificationFlow()
            .onEach { loading -> logi { "should wait for the notification permission result: $loading" } }
            .first { loading -> !loading }

        logi { " notification permission result awaited 🟢" }
    }


    private fun showAppOpenAndListenStateIfAvailable(
        screen: AppOpenAdSlot,
        launcherContext: FragmentNavHost,
    ): Flow<AdDisplayEvent>? {

        logd { " showAppOpenAndListenStateIfAvailable screen:- $screen and launcherContext :- $launcherContext" }

        // The as AppOpenAd? cast yields null when there is no data, but throws if data is a
        // non-null value of another type.
        val appOpenTokenData = adLoader()

        (appOpenTokenData?.data as AppOpenAd?)?.let { data ->

            logd { " showAppOpenAndListenStateIfAvailable data:- $data " }

            val adState = AdType.AppOpenAd(data)
            // The loaded ad is reported to the sink before it is shown, so the sink learns about
            // it even if showing fails.
            adStateSink(adState)

            return showAppOpenAd(data, screen, launcherContext)
        }
        return null
    }


    private fun showAppOpenAd(
        appOpenAd: AppOpenAd,
        screen: AppOpenAdSlot,
        launcherContext: FragmentNavHost,
    ): Flow<AdDisplayEvent> {
        // An unlimited buffer means trySendBlocking from the SDK callbacks never has to wait, even
        // before anyone is collecting.
        val events = Channel<AdDisplayEvent>(Channel.UNLIMITED)

        logd(appOpenAd) { " AppOpenAd.show screen:- $screen and launcherContext :- $launcherContext" }

        // The callback is attached before show() so that no early callback is lost.
        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logd { " Ad was clicked: $screen $appOpenAd" }
                events.trySendBlocking(AdDisplayEvent.Clicked(screen.adUnitId, screen.placementName))
            }

            override fun onAdDismissedFullScreenContent() {
                logd { " Ad dismissed fullscreen content" }
                events.trySendBlocking(AdDisplayEvent.Dismissed(screen.adUnitId, screen.placementName))
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show.
                loge(LauncherException(" Ad failed to show fullscreen content: $adError"))
                events.trySendBlocking(AdDisplayEvent.Unavailable(screen.adUnitId, screen.placementName))
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                logd { " Ad recorded an impression" }
                events.trySendBlocking(AdDisplayEvent.Impression(screen.adUnitId, screen.placementName))
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown.
                logd { " Ad showed fullscreen content" }
            }
        }

        logd(appOpenAd) { " Launching AdMob appOpen ad $appOpenAd" }

        val activity = launcherContext.hostActivity
        // Display starts right here, when this helper is called, not when the returned flow is
        // collected.
        appOpenAd.show(activity)

        // Emits every event, ending after the ad is dismissed or fails to show
        return events.consumeAsFlow()
            .transformWhile { event ->
                emit(event)
                // The terminal event is emitted before the stop, so the collector always sees
                // Dismissed or Unavailable as the last item.
                event !is AdDisplayEvent.Unavailable &&
                        event !is AdDisplayEvent.Dismissed
            }
            .onCompletion { appOpenAd.fullScreenContentCallback = null }
    }

}
