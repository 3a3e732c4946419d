/*
 * Initializes the Google Mobile Ads and Bigo ad SDKs on a configurable coroutine context, each
 * through a SuspendLazy, and pushes mute and volume settings to Mobile Ads. initialize runs the
 * Mobile Ads loader, applies settings, then runs the Bigo loader, which fetches the app id and
 * suspends until Bigo's listener reports success.
 */
package ads

import app.ads5.AdsSettings
import app.ads5.AdsVolumeSettings
import android.content.Context
import cache.lazy.SuspendLazy
import com.google.android.gms.ads.MobileAds
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

class AdsInitializer(
    private val context: Context,
    private val appIdProvider: suspend () -> String,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) {

    /**
     * Its isInitialized state, read inside initialize, becomes the value returned to the caller.
     */
    private val mobileAdsInit: SuspendLazy<Unit> = SuspendLazy(AdsInitAction())

    private val bigoInit: SuspendLazy<Unit> = SuspendLazy(BigoInitAction())

    private inner class AdsInitAction : SuspendLazy.Loader<Unit> {

        override suspend operator fun invoke() {
            MobileAds.initialize(context)
        }
    }

    private inner class BigoInitAction : SuspendLazy.Loader<Unit> {

        override suspend operator fun invoke() {
            initializeSdk()
        }

        private suspend fun initializeSdk() {
            val appId: String = appIdProvider()
            // Turns Bigo's callback-based initialize into a suspend call; the coroutine stays
            // suspended until BigoInitCallback resumes it.
            suspendCoroutine { continuation: Continuation<Unit> ->
                BigoAdSdk.initialize(
                    context,
                    AdConfig.Builder()
                        .setAppId(appId)
                        .build(),
                    BigoInitCallback(continuation),
                )
            }
        }
    }

    /**
     * Resumes the coroutine suspended in initializeSdk when Bigo reports that it is initialized.
     */
    private class BigoInitCallback(private val continuation: Continuation<Unit>) : BigoAdSdk.InitListener {

        override fun onInitialized() {
            continuation.resume(Unit)
        }
    }

    /**
     * Initializes Mobile Ads and the Bigo SDK and applies the given settings.
     * Returns whether Mobile Ads had already been initialized before this call.
     */
    suspend fun initialize(settings: AdsSettings): Boolean = withContext(coroutineContext) {
        // Read before getValue so it reflects the state from before this call.
        val configUpdated: Boolean = mobileAdsInit.isInitialized()
        mobileAdsInit.getValue()
        // Runs after MobileAds.initialize has been called and before the Bigo SDK starts.
        applyAdSettings(settings)
        bigoInit.getValue()
        return@withContext configUpdated
    }

    private fun applyAdSettings(settings: AdsSettings) {
        applyMuteAndVolume(settings.volumeSettings)
    }

    private fun applyMuteAndVolume(volumeSettings: AdsVolumeSettings) {
        MobileAds.setAppMuted(volumeSettings.isMuted)
        // With isMuted true and volume 0.5, only the mute flag is set and the app volume is left
        // unchanged.
        if (!volumeSettings.isMuted) MobileAds.setAppVolume(volumeSettings.volume)
    }
}
