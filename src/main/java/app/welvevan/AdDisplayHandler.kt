/*
 * Decides whether a screen should get a banner ad and, if so, opens a banner destination once the
 * hosting activity is resumed. Each request passes the show gate and the evaluator, then branches
 * by screen kind. Plain banners call onDone straight away. Native banners call onDone only after
 * the repository reports an impression. Native-banner clicks are collected once per activity
 * lifecycle and each click runs the launcher.
 */
package app.welvevan

import ads.appopen.Scheduler
import ads.nativead.NativeAdEvents
import ads4.AdEvent2
import advertising.EvaluatorB
import advertising.CanShowAds
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.BannerAdData
import app.ads.BannerAdScreen
import app.ads.NativeBannerAdData
import app.callback2.EventHandler
import app.router.ActionLogger
import app.router.WaitRequest
import app.util2.launchWhenInState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogLevel2
import logging.log
import java.util.WeakHashMap
import navigation.host.FragmentNavHost
import navigation.host.NavHostSource
import navigation.host.NavHostController

internal class AdDisplayHandler(
    private val repository: NativeAdEvents,
    private val launcher: EventHandler,
    private val controller: EvaluatorB,
    private val canShow: CanShowAds,
) : Scheduler {

    // One click collector per activity, however many native banners it shows.
    private val clickJobs = WeakHashMap<Lifecycle, Job>()

    /**
     * The request is cast to FragmentNavHost, so any other WaitRequest type throws
     * ClassCastException here.
     */
    override fun schedule(
        screen: BannerAdScreen,
        request: WaitRequest,
        onDone: () -> Unit
    ) = handleEvent(screen, request as FragmentNavHost, onDone)

    fun handleEvent(
        screen: BannerAdScreen,
        host: FragmentNavHost,
        onDone: () -> Unit
    ) {
        host.hostActivity.lifecycleScope.launch {
            // When ads cannot be shown, the coroutine ends before evaluation and onDone is never
            // called.
            if (!canShow()) return@launch
            // onDone is reached only if evaluate succeeds with true; a failure or false ends the
            // request silently.
            controller.evaluate(screen).onSuccess {
                if (it) dispatchEvent(screen, host, onDone)
            }
        }
    }

    private fun dispatchEvent(
        screen: BannerAdScreen,
        host: FragmentNavHost,
        onDone: () -> Unit
    ) = when (screen) {
        is BannerAdScreen.None -> {}
        is BannerAdScreen.BannerAdWithType -> showNativeBanner(screen, host, onDone)
        is BannerAdScreen.BannerAdBase -> {
            showBanner(screen, host)
            // Runs right after launching, without waiting for the RESUMED-gated navigation inside
            // showBanner.
            onDone()
        }
    }

    private fun showBanner(
        screen: BannerAdScreen.BannerAdBase,
        navHost: FragmentNavHost
    ) {

        navHost.let { host ->
            host.lifecycleOwner.lifecycleScope.launchWhenInState(host.hostActivity.lifecycle, Lifecycle.State.RESUMED) {
                log(LogLevel2.DEBUG) { "launching AdMob banner on $screen" }
                val data = BannerAdData(screen.placementName)
                NavHostController.forSource(host).navigate(
                    ActionLogger(data)
                )
            }
        }
    }

    private fun showNativeBanner(
        screen: BannerAdScreen.BannerAdWithType,
        navHost: FragmentNavHost,
        onDone: () -> Unit
    ) {

        navHost.let { host ->
            host.hostActivity.lifecycleScope.launchWhenInState(host.hostActivity.lifecycle, Lifecycle.State.STARTED) {
                loadAd(screen, onDone)
            }
            host.lifecycleOwner.lifecycleScope.launchWhenInState(host.hostActivity.lifecycle, Lifecycle.State.RESUMED) {
                // Keyed by the activity lifecycle, so a second native banner in the same activity
                // reuses the existing job; weak keys let entries go once a lifecycle is no longer
                // referenced.
                clickJobs.getOrPut(host.hostActivity.lifecycle) { host.buildEventFlow() }
                log(LogLevel2.DEBUG) { "launching AdMob native banner on $screen" }
                val data =
                    NativeBannerAdData(screen.placementName, screen.adType)
                NavHostController.forSource(host).navigate(
                    ActionLogger(data)
                )
            }
        }

    }

    private fun FragmentNavHost.buildEventFlow() = repository.eventFlow
        .filterIsInstance<AdEvent2.ClickedEvent>()
        .onEach {
            this@AdDisplayHandler.log(LogLevel2.DEBUG) { "on AdMob native banner clicked" }
            // flowWithLifecycle collects only while the activity is at least STARTED, so clicks
            // outside that state do not run the launcher.
            launcher()
        }.flowWithLifecycle(hostActivity.lifecycle)
        .launchIn(hostActivity.lifecycleScope)

    // Suspends until the first impression event, then runs the callback.
    private suspend fun loadAd(
        screen: BannerAdScreen,
        onImpression: () -> Unit,
    ) = repository.eventFlow
        .onEach {
            log(LogLevel2.DEBUG) { "on AdMob native banner event for ${screen} received: $it" }
        }
        .first { it in setOf(AdEvent2.ImpressionEvent) }.also { onImpression() }
}
