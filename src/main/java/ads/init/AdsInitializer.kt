/*
 * Starts the ad SDKs and applies the stored ad volume settings. invoke initializes MobileAds
 * directly, then launches a coroutine in the given scope that fetches the app id and suspends
 * until the Bigo SDK reports it is ready. invoke does not wait for that coroutine, so settings are
 * applied and the END log is written while Bigo initialization may still be running.
 */
package ads.init

import android.content.Context
import app.ads5.AdsSettings
import app.ads5.AdsVolumeSettings
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class AdsInitializer(
    val context: Context,
    val appIdProvider: suspend () -> String,
    private val settingsProvider: ContentStore,
    private val scope: CoroutineScope,
) : AdMobLauncher {

    private fun applySettings(settings: AdsSettings) {
        applyVolume(settings.volumeSettings)
    }

    private fun applyVolume(volumeSettings: AdsVolumeSettings) {
        MobileAds.setAppMuted(volumeSettings.isMuted)
        // Volume is set only when unmuted, so a muted app leaves the MobileAds volume unchanged.
        if (volumeSettings.isMuted.not()) {
            MobileAds.setAppVolume(volumeSettings.volume)
        }
    }

    override suspend operator fun invoke() {
        logger.d { "Ads(Admob only) Sdk Init(): START" }
        MobileAds.initialize(context)
        scope.launch {
            // The app id is fetched inside the launched coroutine, so a slow provider delays only
            // Bigo initialization and not invoke.
            val adappId = appIdProvider()
            // Suspends until the Bigo SDK reports that initialization has finished
            suspendCoroutine<Unit> { continuation ->
                BigoAdSdk.initialize(context,
                    AdConfig.Builder().setAppId(adappId).build(),
                    object : BigoAdSdk.InitListener {
                        override fun onInitialized() {
                            continuation.resume(Unit)
                        }
                    }
                )
            }
        }
        applySettings(settingsProvider())
        logger.d { "Ads(Admob only) Sdk Init(): END" }
    }

}
