/*
 * Turns the IronSource LevelPlay interstitial callbacks into coroutine flows for loading and
 * showing an ad. A single listener feeds a shared flow, and loadAd, showAd and an init collector
 * all read from that same event stream. The init collector subscribes in parentScope, so the
 * listener stays registered for as long as that scope is active. readyFlow is set to true when
 * showAd is called and back to false on a dismissal or a show failure. isReady asks the SDK
 * directly rather than reading readyFlow.
 */
package ads.banner.ironsource

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import ironsource.banner.BannerOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import logging.LogLevel
import logging.LogMessage
import logging.log
import ironsource.error.AdErrorMapper

public class InterstitialAdController(
  parentScope: CoroutineScope
) {

  // The IronSource listener is registered while there are subscribers and cleared afterwards.
  private val adEvents: SharedFlow<BannerOutcome> = callbackFlow<BannerOutcome> {
    // Each new upstream collection installs a fresh listener bound to this channel, and awaitClose
    // keeps the producer running until sharing stops.
    IronSource.setLevelPlayInterstitialListener(AdEventListener(registrar = this))
    awaitClose { IronSource.setLevelPlayInterstitialListener(null) }
  }
    .buffer()
    .shareIn(scope = parentScope, started = SharingStarted.WhileSubscribed(), replay = 0)

  /**
   * Written only by showAd, which sets it to true, and by the init collector, which sets it to
   * false.
   */
  private val readyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

  public val readyFlow: StateFlow<Boolean> = readyState.asStateFlow()


  /**
   * Keeps a permanent subscriber on adEvents, so WhileSubscribed never lets the upstream stop
   * while parentScope lives.
   */
  init {
    adEvents
      .filter { it is BannerOutcome.ShowFailedOutcome || it == BannerOutcome.Dismissed }
      .onEach { readyState.emit(false) }
      .launchIn(parentScope)
  }

  /**
   * Reads the SDK's own state, independent of readyFlow.
   */
  public fun isReady(): Boolean {
    return IronSource.isInterstitialReady()
  }

  /**
   * Waits for the first terminal event: a LoadFailedOutcome gives a failure and a ShownOutcome
   * gives success, and first() then cancels this subscription.
   */
  public suspend fun loadAd(): Result<Unit> {
    return flow<Result<Unit>> {
      adEvents
        .onSubscription {
          this@InterstitialAdController.log(LogLevel.DEBUG) {
            LogMessage.Text("Started loading iron source interstitial ad")
          }
          // The load starts inside onSubscription, after the collector is attached, so a callback
          // fired right away can't be missed given replay = 0.
          IronSource.loadInterstitial()
        }
        .collect { outcome ->
          when (outcome) {
            is BannerOutcome.LoadFailedOutcome -> {
              emit(Result.failure(outcome.error))
            }

            // The listener sends ShownOutcome from onAdReady, so a ready callback completes the
            // load.
            BannerOutcome.ShownOutcome -> {
              emit(Result.success(Unit))
            }

            else -> {}
          }
        }
    }.first()
  }

  /**
   * Returns a flow that stops after Dismissed or a ShowFailedOutcome, and includes that final
   * event.
   */
  public fun showAd(placement: String): Flow<BannerOutcome> {
    // Passes events on up to and including the close or show failure of the ad.
    val events: Flow<BannerOutcome> = adEvents
      .transformWhile {
        emit(it)
        !(it == BannerOutcome.Dismissed || it is BannerOutcome.ShowFailedOutcome)
      }
    log(LogLevel.DEBUG) {
      LogMessage.Text("IronSource showing interstitial")
    }
    // Marks the ad as showing before the SDK call, so a synchronous failure callback still resets
    // it afterwards.
    readyState.update { true }
    showInterstitial(placement = placement)
    return events
  }

  /**
   * A blank placement, such as "" or "  ", uses the SDK's default placement.
   */
  private fun showInterstitial(placement: String) {
    if (placement.isBlank()) {
      IronSource.showInterstitial()
    } else {
      IronSource.showInterstitial(placement)
    }
  }

  /**
   * Maps each SDK callback to exactly one BannerOutcome and sends it into the callbackFlow
   * channel.
   */
  private class AdEventListener(
    private val registrar: ProducerScope<BannerOutcome>
  ) : LevelPlayInterstitialListener {

    override fun onAdClicked(adInfo: AdInfo?) {
      log(LogLevel.DEBUG) {
        LogMessage.Text("IronSource interstitial ad clicked: $adInfo")
      }
      // trySendBlocking may block the SDK's callback thread while the buffer is full.
      registrar.trySendBlocking(BannerOutcome.Clicked)
    }

    override fun onAdClosed(adInfo: AdInfo?) {
      log(LogLevel.DEBUG) {
        LogMessage.Text("IronSource interstitial ad closed: $adInfo")
      }
      registrar.trySendBlocking(BannerOutcome.Dismissed)
    }

    override fun onAdLoadFailed(ironSourceError: IronSourceError?) {
      log(LogLevel.ERROR) {
        LogMessage.Text("IronSource interstitial ad load failed: $ironSourceError")
      }
      // A null error, or one the mapper turns into null, sends nothing, so loadAd keeps waiting.
      ironSourceError?.let(AdErrorMapper::map)?.let {
        log(LogLevel.ERROR, it) { null }
        registrar.trySendBlocking(BannerOutcome.LoadFailedOutcome(it))
      }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
      log(LogLevel.DEBUG) {
        LogMessage.Text("IronSource interstitial ad opened: $adInfo")
      }
      // Opened is reported as LoadedOutcome, which loadAd ignores.
      registrar.trySendBlocking(BannerOutcome.LoadedOutcome)
    }

    override fun onAdReady(adInfo: AdInfo?) {
      log(LogLevel.DEBUG) {
        LogMessage.Text("IronSource interstitial ad ready: $adInfo")
      }
      registrar.trySendBlocking(BannerOutcome.ShownOutcome)
    }

    override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
      log(LogLevel.ERROR) {
        LogMessage.Text("IronSource interstitial ad show failed: $ironSourceError, adInfo: $adInfo")
      }
      // Same null handling as load failures, so a showAd flow can stay open until Dismissed
      // arrives.
      ironSourceError?.let(AdErrorMapper::map)?.let {
        log(LogLevel.ERROR, it) { null }
        registrar.trySendBlocking(BannerOutcome.ShowFailedOutcome(it))
      }
    }

    override fun onAdShowSucceeded(adInfo: AdInfo?) {
      log(LogLevel.DEBUG) {
        LogMessage.Text("IronSource interstitial ad show succeeded: $adInfo")
      }
      registrar.trySendBlocking(BannerOutcome.Impression)
    }
  }
}
