/*
 * Starts ad platform setup in a coroutine on the given scope when invoked. It first reads the
 * deeplink source's first value; if that is true nothing happens, otherwise the unit checker
 * decides. When setup is allowed, the config flow's first value picks the platform, and only
 * AD_MOB runs the launcher and then the consent listener.
 */
package app.ads7

import advertising.AdPlatformInitListener
import advertising.ThunkG
import ads.admob.AdUnitChecker
import ads.init.AdMobLauncher
import app.advertising.SupportedMediationPlatform
import app.callbacks4.ZeroArgFunction
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AdInitializer(
    private val config: ThunkG,
    private val consent: AdPlatformInitListener,
    private val adMobLauncher: AdMobLauncher,
    private val platformInitializer: AdUnitChecker,
    private val flowFactory: DeeplinkSource,
    private val scope: CoroutineScope,
) : ZeroArgFunction {
    // Initialization is skipped while the first value of the flow is true.
    private suspend fun shouldInitialize(): Boolean = when (flowFactory.invoke().first()) {
        true -> false
        // Reached only when the first value is false, so the checker's answer is final.
        false -> platformInitializer.invoke()
    }

    fun launchInitialization() {
        scope.launch {
            when (shouldInitialize()) {
                false -> Unit
                true -> {
                    // Suspends until the config flow emits; any platform other than AD_MOB is
                    // ignored.
                    val platform = config.invoke().first()
                    if (platform == SupportedMediationPlatform.AD_MOB) {
                        adMobLauncher.invoke()
                        // Called after the launcher has returned, with the same platform value.
                        consent.invoke(platform)
                    }
                }
            }
        }
    }

    override operator fun invoke() {
        launchInitialization()
    }
}
