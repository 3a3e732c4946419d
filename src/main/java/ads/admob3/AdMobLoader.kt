/*
 * Loads three kinds of AdMob ads (app open, interstitial and native) and turns each SDK callback
 * into a suspending call that returns a Result. Each load follows the same path: fetch the
 * application context, read the first value from the privacy provider's flow, attach it as the rdp
 * network extra, start the SDK load, then suspend on a CompletableDeferred until a callback
 * completes it. Failures become LoadAdException carrying the SDK error code and text. Native ads
 * also forward their later lifecycle events to a caller-supplied callback.
 */
package ads.admob3

import ads4.AdEvent2 as AdEvent
import androidx.core.os.bundleOf
import appcontext.ApplicationContextProvider
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.quarato.feature.advertising.domain.entities.LoadAdException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import logging.d
import logging.e
import privacy.GdprRequestProvider

/**
 * The context provider and the request provider are each called once per load, so every load uses
 * their values at the time of that call. The dispatcher defaults to Main.immediate, so a caller
 * already on the main thread continues without being re-dispatched.
 */
internal class AdMobLoader(
    private val contextProvider: ApplicationContextProvider,
    private val requestProvider: GdprRequestProvider,
    private val dispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate,
) {

    /**
     * @param rdp - value of the `rdp` extra with [AdMobAdapter] ad network.
     */
    private fun AdRequest.Builder.addRdpExtras(rdp: Int) =
        addNetworkExtrasBundle(
            AdMobAdapter::class.java,
            bundleOf("rdp" to rdp)
        )

    /**
     * Suspends until the SDK calls one of the two callbacks. If neither ever fires, the call stays
     * suspended until its coroutine is cancelled; cancellation then cancels the child deferred,
     * and await throws.
     */
    suspend fun loadAppOpenAd(adUnitId: String): Result<AppOpenAd> =
        withContext(dispatcher) {

            d { "loading AdMob AppOpen ad: $adUnitId" }

            // Completed by the load callback; a child of the current job
            val deferred = CompletableDeferred<Result<AppOpenAd>>(coroutineContext.job)
            val context = contextProvider()

            d { "using $context context to load AdMob AppOpen ad" }

            // requestProvider().first() suspends until the flow emits once and uses only that
            // first value. For example, an emitted 1 becomes a bundle with "rdp" to 1 under
            // AdMobAdapter, and the SDK load starts only after that value arrives.
            AdRequest.Builder()
                .addRdpExtras(requestProvider().first())
                .build()
                .let { adRequest ->
                    AppOpenAd.load(
                        context,
                        adUnitId,
                        adRequest,
                        object : AppOpenAd.AppOpenAdLoadCallback() {
                            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                                deferred.complete(Result.success(appOpenAd))
                            }

                            // The error is not rethrown here; it reaches the caller as a failed
                            // Result, with the SDK code and the error's string form kept in
                            // LoadAdException.
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                deferred.complete(
                                    Result.failure(
                                        LoadAdException(
                                            loadAdError.code,
                                            loadAdError.toString()
                                        )
                                    )
                                )
                            }
                        }
                    )
                }

            // This is where the function yields its value: the Result set by whichever callback
            // ran first. Because CompletableDeferred accepts only its first completion, any later
            // complete call has no effect.
            deferred.await().also { result ->
                d { "AdMob appOpen ad: $adUnitId load result: $result" }
            }
        }

    /**
     * Works like loadAppOpenAd, switching to the dispatcher and suspending until a load callback
     * completes the deferred. It adds error and success logs inside the callbacks themselves.
     */
    suspend fun loadInterstitialAd(adUnitId: String): Result<InterstitialAd> =
        withContext(dispatcher) {

            d { "loading AdMob interstitial ad: $adUnitId" }

            // Completed by the load callback; a child of the current job
            val deferred = CompletableDeferred<Result<InterstitialAd>>(coroutineContext.job)
            val context = contextProvider()

            d { "using $context context to load AdMob interstitial ad" }

            AdRequest.Builder()
                .addRdpExtras(requestProvider().first())
                .build()
                .let { adRequest ->
                    InterstitialAd.load(
                        context,
                        adUnitId,
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                e { "An error occurred while loading AdMob interstitial ad: $loadAdError" }
                                deferred.complete(
                                    Result.failure(
                                        LoadAdException(
                                            loadAdError.code,
                                            loadAdError.toString()
                                        )
                                    )
                                )
                            }

                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                d { "successfully loaded AdMob interstitial ad: ${interstitialAd.adUnitId}" }
                                deferred.complete(Result.success(interstitialAd))
                            }
                        }
                    )
                }

            d { "waiting for AdMob interstitial ad: $adUnitId to load" }

            deferred.await().also { result ->
                d { "AdMob interstitial ad: $adUnitId load result: $result" }
            }
        }

    /**
     * Unlike the other two loaders, this one does not wrap its body in withContext, so it runs in
     * the caller's coroutine context. The deferred's parent is therefore the caller's own job.
     */
    suspend fun loadNativeAd(
        adUnitId: String,
        onEvent: (AdEvent) -> Unit,
    ): Result<NativeAd> {

        d { "loading AdMob native ad: $adUnitId" }

        // Completed by the native ad callback or by the listener on failure
        val deferred = CompletableDeferred<Result<NativeAd>>(coroutineContext.job)
        val context = contextProvider()

        d { "using $context context to load AdMob native ad" }

        // The AdListener stays attached to the loader after this function returns. Click,
        // impression, open, close and swipe events therefore keep reaching onEvent for as long as
        // the ad is live.
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd -> deferred.complete(Result.success(nativeAd)) }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    d { "on ad ($adUnitId) clicked" }
                    onEvent(AdEvent.ClickedEvent)
                }

                override fun onAdClosed() {
                    d { "on ad ($adUnitId) closed" }
                    onEvent(AdEvent.ClosedEvent)
                }

                // A failure is reported twice, in this order: first to onEvent as LoadFailedEvent,
                // and then to the awaiting caller as a failed Result. Both carry the same
                // exception instance.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    e { "on ad ($adUnitId) failed to load $loadAdError" }
                    val exception = LoadAdException(loadAdError.code, loadAdError.toString())
                    onEvent(AdEvent.LoadFailedEvent(exception))
                    deferred.complete(Result.failure(exception))
                }

                override fun onAdImpression() {
                    d { "on ad ($adUnitId) impression" }
                    onEvent(AdEvent.ImpressionEvent)
                }

                // This listener only emits LoadedEvent; the success Result comes from the
                // forNativeAd lambda above. As a result, the caller's await does not depend on
                // this callback.
                override fun onAdLoaded() {
                    d { "on ad ($adUnitId) loaded" }
                    onEvent(AdEvent.LoadedEvent)
                }

                override fun onAdOpened() {
                    d { "on ad ($adUnitId) opened" }
                    onEvent(AdEvent.OpenedEvent)
                }

                override fun onAdSwipeGestureClicked() {
                    d { "on ad ($adUnitId) swipe gesture clicked" }
                    onEvent(AdEvent.SwipeGestureClickedEvent)
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .build()
            )
            .build()

        // The request is built only after the loader and its listener are fully set up. The SDK
        // load starts as soon as adLoader.loadAd receives it.
        AdRequest.Builder()
            .addRdpExtras(requestProvider().first())
            .build()
            .let(adLoader::loadAd)

        d { "waiting for AdMob native ad: $adUnitId to load" }

        // Returns the first completion of the deferred: a success from forNativeAd or a failure
        // from onAdFailedToLoad, whichever the SDK delivers first.
        return deferred.await().also { result ->
            d { "AdMob native ad: $adUnitId load result: $result" }
        }
    }
}
