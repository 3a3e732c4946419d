/*
 * Publishes which mediation platform app-open ads should use, derived from two feature configs
 * created by checkoutFactory. Only the first config decides the result: when it is disabled the
 * result is AdMob, and when it is enabled its platform config is passed through
 * applyTransformList. The flow starts eagerly on the given scope at construction and replays the
 * latest platform to new collectors. Transformer calls go to the delegate.
 */
package app.ads7

import advertising.AdConfigProvider as ActiveAdPlatformSource
import actions.CloseAction
import app.advertising.AbTestFeature
import app.advertising.SupportedMediationPlatform
import app.advertising.config.SupportedMediationPlatformConfig
import app.advertising.config.VpnMediationSwitchKey
import app.advertising.keys.AdPlatformKey
import app.checkout.CheckoutFactory
import app.featuretoggle.ResolvedFeatureConfig
import app.transform.Transformer
import app.transform.applyTransformList
import kotlinx.coroutines.flow.combine as combineFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import logging.LogMessageProvider

private class AppOpenFlow(
    checkoutFactory: CheckoutFactory,
    delegate: Transformer,
    scope: CoroutineScope
) : Transformer by delegate, ActiveAdPlatformSource {

    /**
     * combine emits only after both configs have emitted. The second config is ignored, but its
     * changes still rebuild the result. transformLatest cancels the previous inner flow whenever
     * either config changes.
     */
    private val configFlow: SharedFlow<SupportedMediationPlatform> =
        combineFlows(
            checkoutFactory.create(
                CloseAction.instance,
                VpnMediationSwitchKey.INSTANCE
            ),
            checkoutFactory.create(
                AdPlatformKey.instance,
                AbTestFeature.INSTANCE
            ),
            ::Pair
        )
            .transformLatest { (open, _) ->
                emitAll(buildAppOpenFlow(open as ResolvedFeatureConfig<*>))
            }
            .shareIn(scope, SharingStarted.Eagerly, 1)

    /**
     * Returns the same shared instance on every call, so all collectors share one upstream
     * collection.
     */
    override fun invoke(): SharedFlow<SupportedMediationPlatform> = configFlow

    private fun buildAppOpenFlow(openFeature: ResolvedFeatureConfig<*>): Flow<SupportedMediationPlatform> {
        // Only the enabled branch requires extra to be a SupportedMediationPlatformConfig;
        // the disabled branch tolerates a missing extra or one of another type.
        return (if (!openFeature.isEnabled) {
            val extra =
                openFeature.extra as? SupportedMediationPlatformConfig
            // Disabled feature falls back to AdMob
            flowOf(SupportedMediationPlatform.AD_MOB)
        } else {
            // The cast throws if extra is null or of another type, which fails the shared flow.
            val extra =
                openFeature.extra as SupportedMediationPlatformConfig
            applyTransformList(extra.supportedMediationPlatform)
        })
            .onEach {
                LogMessageProvider.instance.d(this) { "get active ad platform result $it" }
            }
    }
}
