/*
 * Exposes caching and showing for interstitial ads on top of ConsentSource, which receives all the
 * collaborators and does the actual work. Each entry point checks the location's configuration
 * first. On failure it posts the listener callback through adDispatcher with a SESSION_NOT_STARTED
 * error, records a failure with the tracking helpers, and returns without touching the repository.
 * Only a valid request reaches cacheAd or showAd.
 */
package com.chartboost.sdk.impl

import android.app.Activity
import android.os.Build
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

class InterstitialAdManager(
    adContext: AdContext,
    adRepository: AdRepository,
    private val adDispatcher: AdDispatcher,
    currentActivityRef: AtomicReference<Activity>,
    bgExecutor: ScheduledExecutorService,
    subscribeFlowFactory: SubscriptionFlowFactory,
    sessionManager: SessionManager,
    impressionTracker: ImpressionTracker,
    eventLogger: EventLogger,
    sdkIntProvider: () -> Int = { Build.VERSION.SDK_INT },
) : ConsentSource(
    adContext,
    adRepository,
    currentActivityRef,
    bgExecutor,
    subscribeFlowFactory,
    sessionManager,
    impressionTracker,
    eventLogger,
    sdkIntProvider
) {
    // The public cache path always passes a null auction response.
    fun cache(
        interstitial: Interstitial,
        listener: InterstitialCallback
    ) = cacheInternal(interstitial, listener, null)

    // requireAuctionResponse is forwarded unchanged to cacheAd. This method is where a caller
    // supplies a non-null value.
    fun cacheInternal(
        interstitial: Interstitial,
        listener: InterstitialCallback,
        requireAuctionResponse: String?
    ) {
        if (isConfigurationInvalid(interstitial.location)) {
            // The listener runs through the dispatcher rather than inline. The tracking call below
            // therefore executes on the current thread without waiting for the callback.
            adDispatcher.dispatch {
                listener.onAdLoaded(
                    CacheEvent(null, interstitial),
                    CacheError(CacheError.Code.SESSION_NOT_STARTED)
                )
            }

            finishLoadTracking(
                FinishEvents.Load.FINISH_FAILURE,
                "Invalid configuration. Check logs for more details.",
                ErrorEvents.Reason.INVALID_CONFIGURATION,
                interstitial.location
            )
            // Returning here keeps an invalid location from ever reaching cacheAd.
            return
        }

        cacheAd(interstitial.location, interstitial, listener, requireAuctionResponse)
    }

    fun show(
        interstitial: Interstitial,
        listener: InterstitialCallback
    ) {
        if (isConfigurationInvalid(interstitial.location)) {
            adDispatcher.dispatch {
                listener.onAdShown(
                    ShowEvent(null, interstitial),
                    ShowError(ShowError.Code.SESSION_NOT_STARTED)
                )
            }
            finishShowTracking(
                FinishEvents.Show.FINISH_FAILURE,
                "Invalid configuration. Check logs for more details.",
                ErrorEvents.Reason.INVALID_CONFIGURATION,
                interstitial.location
            )
            return
        }
        // This check runs only after the configuration passed. It reports NO_CACHED_AD to the
        // listener and returns without calling finishShowTracking, unlike the configuration branch
        // above.
        if (!canShowFullscreenAd()) {
            adDispatcher.dispatch {
                listener.onAdShown(
                    ShowEvent(null, interstitial),
                    ShowError(ShowError.Code.NO_CACHED_AD)
                )
            }
            return
        }

        // Reached only when the configuration is valid and canShowFullscreenAd returns true.
        showAd(interstitial, listener)
    }
}
