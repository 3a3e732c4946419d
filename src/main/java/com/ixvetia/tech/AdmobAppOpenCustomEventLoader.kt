/*
 * Bridges a Google Mobile Ads app open mediation request to TapMindsMediationAdapter and maps that
 * adapter's listener events back onto the mediation callbacks. loadAd registers the context, arms
 * a main-thread timeout and posts loadAppOpenAd, which builds the request parameters and listener
 * and starts the adapter load. Whichever of the timeout, load success or load failure first sets
 * isAdResponseReceived is the only one that reports to loadCallback. On success an AdmobAppOpen is
 * handed to the SDK, and its showAd comes back to this loader's showAd, which reuses the stored
 * request and listener.
 */
package com.ixvetia.tech

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.tapminds.adapter.TapMindsMediationAdapter
import com.tapminds.adapter.listener.IxveTiaAdapterError
import com.tapminds.adapter.listener.IxveTiaAdapterResponseParameters
import com.tapminds.ads.appopen.IxveTiaAppOpenAdapterListener
import com.tapminds.tapmindsads.AdapterActivityHolder

/**
 * One instance serves one load and its show. The fields below are filled by loadAppOpenAd and read
 * later by showAd and by listener events.
 */
class AdmobAppOpenCustomEventLoader(
    private val adConfig: MediationAppOpenAdConfiguration,
    private val loadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
) {

    /**
     * Set only inside loadAppOpenAd and read by showAd, so showAd must not run before that posted
     * load step or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var request: IxveTiaAdapterResponseParameters
    private lateinit var ixveTiaAppOpenAdapterListener: IxveTiaAppOpenAdapterListener
    /**
     * Stays null until loadCallback.onSuccess returns it, so the safe calls drop display, click
     * and close events that arrive before a successful load.
     */
    private var callback: MediationAppOpenAdCallback? = null
    private val TAG = "IxveTiaAdapter"
    private val TAG1 = "GAMAppOpenCustomEventLoader"
    private var returnedAppOpen: AdmobAppOpen? = null
    /**
     * Bound to the main looper, so the timeout block runs on the main thread. The timeout is the
     * only thing posted to this handler, so removeCallbacksAndMessages(null) clears exactly that
     * pending timeout.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var isAdResponseReceived = false

    fun loadAd() {
        Log.d(TAG, "$TAG1 loadAd: ")
        val context = adConfig.context
        val serverParameters = adConfig.serverParameters
        val bidResponse = adConfig.bidResponse
        val isTestRequest = adConfig.isTestRequest
        // Registering here lets showAd later ask AdapterActivityHolder.getActivity for an activity
        // to show in.
        AdapterActivityHolder.register(context)

        // Reset the response flag
        isAdResponseReceived = false

        // Get timeout from SDK settings
        val timeout = AdapterActivityHolder.getTimeoutMs()

        // Set up timeout handler on main thread
        timeoutHandler.postDelayed({
            // Example: if getTimeoutMs gives 5000 and no load event arrives within 5000 ms, this
            // block finds the flag false, claims it and reports failure. A success arriving
            // afterwards sees true and is ignored.
            if (!isAdResponseReceived) {
                isAdResponseReceived = true
                // Call callback on main thread
                Handler(Looper.getMainLooper()).post {
                    loadCallback.onFailure(
                        AdError(
                            408, // Request Timeout error code
                            "Ad request timeout after $timeout ms",
                            TAG1
                        )
                    )
                }
            }
        }, timeout)

        // Ensure ad loading happens on the main thread
        Handler(Looper.getMainLooper()).post {
            // Because it is posted rather than called, this runs after loadAd returns, and the
            // timeout clock has already started.
            loadAppOpenAd(context, serverParameters, bidResponse, isTestRequest)
        }
    }

    private fun loadAppOpenAd(
        context: Context,
        serverParameters: Bundle,
        bidResponse: String?,
        isTestRequest: Boolean
    ) {
        request = object : IxveTiaAdapterResponseParameters {
            // Bundle.getString returns the fixed fallback when placement_id is missing or null.
            override fun getThirdPartyAdPlacementId(): String {
                // Extract placement ID from server parameters or return a default value
                return serverParameters.getString("placement_id", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            }

            override fun getAdUnitId(): String {
                return ""
            }

            override fun getConsentString(): String? = ""

            override fun getServerParameters(): Bundle = serverParameters

            override fun getCustomParameters(): Bundle = Bundle()

            // Consent and privacy answers are constants rather than values read from adConfig:
            // consent is true, age restriction and do-not-sell are false, and the consent string
            // is empty.
            override fun hasUserConsent(): Boolean = true

            override fun isAgeRestrictedUser(): Boolean? = false

            override fun isDoNotSell(): Boolean? = false

            // Passes through the test flag and bid response that loadAd captured from adConfig.
            override fun isTesting(): Boolean = isTestRequest

            override fun getLocalExtraParameters(): Map<String, Any> = emptyMap()

            override fun getBidResponse(): String? = bidResponse
        }

        ixveTiaAppOpenAdapterListener = object : IxveTiaAppOpenAdapterListener {

            // Both onAppOpenAdLoaded overloads do the same work, so a single onSuccess results
            // whichever signature the adapter calls.
            override fun onAppOpenAdLoaded(bundle: Bundle?) {
                if (!isAdResponseReceived) {
                    isAdResponseReceived = true
                    // Cancel timeout
                    timeoutHandler.removeCallbacksAndMessages(null)

                    returnedAppOpen = AdmobAppOpen()
                    // Keeps the MediationAppOpenAdCallback that the SDK returns. Every later
                    // impression, open, click, close and show failure goes through it.
                    callback = loadCallback.onSuccess(returnedAppOpen!!)
                }
            }
            override fun onAppOpenAdLoaded() {
                if (!isAdResponseReceived) {
                    isAdResponseReceived = true
                    // Cancel timeout
                    timeoutHandler.removeCallbacksAndMessages(null)

                    returnedAppOpen = AdmobAppOpen()
                    callback = loadCallback.onSuccess(returnedAppOpen!!)
                }
            }

            // Reports failure only if it wins the flag, so a failure after a timeout or success is
            // ignored. A null error becomes code -1 with a generic message.
            override fun onAppOpenAdLoadFailed(error: IxveTiaAdapterError?) {
                if (!isAdResponseReceived) {
                    isAdResponseReceived = true
                    // Cancel timeout
                    timeoutHandler.removeCallbacksAndMessages(null)

                loadCallback.onFailure(
                    AdError(
                        error?.errorCode ?: -1,
                        error?.message ?: "Unknown error",
                        TAG1
                    )
                )
                }
            }

            // Reports the impression before onAdOpened, and both display overloads follow this
            // order.
            override fun onAppOpenAdDisplayed(bundle: Bundle?) {
                callback?.reportAdImpression()
                callback?.onAdOpened()
            }

            override fun onAppOpenAdDisplayed() {
                callback?.reportAdImpression()
                callback?.onAdOpened()
            }

            override fun onAppOpenAdClicked(bundle: Bundle?) {

            }

            // Of the two click overloads, only this no-argument one forwards to reportAdClicked.
            override fun onAppOpenAdClicked() {
                callback?.reportAdClicked()
            }

            override fun onAppOpenAdHidden(bundle: Bundle?) {
                callback?.onAdClosed()
            }

            override fun onAppOpenAdHidden() {
                callback?.onAdClosed()
            }

            // This overload uses the bundle's toString as the error domain, while the other
            // overload uses TAG1.
            override fun onAppOpenAdDisplayFailed(
                error: IxveTiaAdapterError?,
                bundle: Bundle?
            ) {
                callback?.onAdFailedToShow(
                    AdError(
                        error?.errorCode ?:-1,
                        error?.message ?: "Display failed",
                        bundle.toString()
                    )
                )
            }

            override fun onAppOpenAdDisplayFailed(error: IxveTiaAdapterError?) {
                callback?.onAdFailedToShow(
                    AdError(
                        error?.errorCode ?:-1,
                        error?.message ?: "Display failed",
                        TAG1
                    )
                )
            }

        }
        // Starts the load. Its outcome arrives through the listener above and races against the
        // timeout through the shared flag.
        TapMindsMediationAdapter.getInstance().loadAppOpenAd(
            request = request,
            activity = context,
            listener = ixveTiaAppOpenAdapterListener
        )
    }
    /**
     * Looks for an activity to show in, first from AdapterActivityHolder.getActivity and then from
     * the passed context if it is an Activity. It reuses the request and listener from
     * loadAppOpenAd, so show events reach callback.
     */
    fun showAd(context: Context) {
        Log.d(TAG, "$TAG1 : showAd")
        var mainActivity: Activity? = null
        mainActivity = AdapterActivityHolder.getActivity()
        if (mainActivity == null) {
            if (context is Activity) {
                mainActivity = context
            }
        }
        if (mainActivity != null) {
            TapMindsMediationAdapter.getInstance().showAppOpenAd(
                request,
                mainActivity,
                ixveTiaAppOpenAdapterListener
            )
        } else {
            // Retry once an activity is resumed; fail the show if there is still none
            AdapterActivityHolder.runWhenResumed {
                // Repeats the same lookup order inside the deferred block, because the holder's
                // activity may differ by the time the block runs.
                var resumedActivity: Activity? = null
                resumedActivity = AdapterActivityHolder.getActivity()
                if (resumedActivity == null) {
                    if (context is Activity) {
                        resumedActivity = context
                    }
                }
                // If neither source yields an Activity, the failure goes to callback, and it is
                // dropped when no load has succeeded.
                if (resumedActivity != null) {
                    TapMindsMediationAdapter.getInstance().showAppOpenAd(
                        request,
                        resumedActivity,
                        ixveTiaAppOpenAdapterListener
                    )
                } else {
                    // No active activity found to show the ad → fail show
                    callback?.onAdFailedToShow(
                        AdError(
                            -5205,
                            "No active activity found to show ad",
                            TAG1
                        )
                    )
                }
            }
        }
    }

    // App open ad handed to the mediation SDK; showing delegates back to this loader
    inner class AdmobAppOpen : MediationAppOpenAd {
        /**
         * Delegates to the outer loader so that its stored request and listener are used for
         * showing.
         */
        override fun showAd(context: Context) {
            this@AdmobAppOpenCustomEventLoader.showAd(context)
        }
    }
}
