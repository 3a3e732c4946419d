/*
 * Handles banner ad screen routes by running the consent step first, then picking a mediation
 * platform and passing the route to that platform's scheduler. Each route starts a coroutine in
 * the given scope, and resolution goes ahead only if consent succeeds. A platform cached for the
 * route's placement is preferred; otherwise the first replayed active platform is used. When a
 * scheduler reports completion, the route is published through the state flow, which starts as
 * BannerAdNone.
 */
package ads.appopen

import advertising.ActivePlatformProvider
import advertising.StateFlowProvider
import app.ads.BannerAdNone
import app.ads.BannerAdScreen
import app.ads7.CachedAdPlatformResolver
import app.ads7.CmpConsentFlow
import app.advertising.AdsLoadState
import app.advertising.SupportedMediationPlatform
import ads.appopen.ScreenRouteHandler as RouteHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.debug
import logging.logger
import logging.tags
import logging.warn
import navigation.host.HistoryOrigin

internal class BannerAdController(
    private val adLaunchers: List<Pair<SupportedMediationPlatform, Scheduler>>,
    private val configProvider: ActivePlatformProvider,
    private val platformResolver: CachedAdPlatformResolver,
    private val consentFlow: CmpConsentFlow,
    private val scope: CoroutineScope,
) : RouteHandler<BannerAdScreen>, StateFlowProvider<BannerAdScreen> {

    /**
     * Holds the last completed screen; starting at BannerAdNone gives collectors a value before
     * any ad finishes.
     */
    private val mutableState = MutableStateFlow<BannerAdScreen>(BannerAdNone)
    override val state: StateFlow<BannerAdScreen> = mutableState.asStateFlow()

    override fun handle(route: BannerAdScreen, origin: HistoryOrigin?) {
        handleAdRequest(route, origin)
    }

    private fun handleAdRequest(
        route: BannerAdScreen, origin: HistoryOrigin?,
    ) {
        // handle returns at once, and consent and launch run asynchronously, so several routes may
        // complete in any order.
        scope.launch {
            val handled = consentFlow.handle(route, origin)

            // The platform flow only continues once the consent step succeeded
            if (handled.isSuccess) {
                resolveAndStart(route, origin)
            }
        }
    }

    private fun findLauncher(platform: SupportedMediationPlatform): Scheduler {
        // If a platform is registered twice, the first pair wins; an unregistered platform makes
        // require throw IllegalArgumentException.
        val result = adLaunchers.find { it.first == platform }

        require(result != null) { "Ad launcher for $platform is not available. Did you forget to register it?" }

        return result.second
    }

    private fun launchAd(
        platform: SupportedMediationPlatform, route: BannerAdScreen, origin: HistoryOrigin?,
    ) {
        // This completion callback is the only path that changes state.
        findLauncher(platform).schedule(route, origin) {
            onAdCompleted(route)
        }
    }

    private fun launchCachedAd(
        platform: SupportedMediationPlatform, route: BannerAdScreen, origin: HistoryOrigin?,
    ) {
        logger().debug(tags(platform)) { "Launching cached banner ad for $platform $route" }

        launchAd(platform, route, origin)
    }

    private fun launchNotCachedAd(
        route: BannerAdScreen, origin: HistoryOrigin?,
    ) {
        logger().debug(tags()) { "On ad not cached for $route" }

        // Only a value already in the replay cache is used; if none has been emitted yet, the ad
        // is skipped rather than waited for.
        val platform = configProvider().replayCache.firstOrNull()

        if (platform != null) {
            logger().debug(tags()) { "Launching not cached banner ad for $platform $route" }

            launchAd(platform, route, origin)
        } else {
            logger().warn(tags()) { "Active ad platform is not yet available, skipping" }
        }
    }

    private fun onAdCompleted(screen: BannerAdScreen) {
        logger().debug(tags()) { "On ad completed for $screen" }

        updateState(screen)
    }

    private fun updateState(screen: BannerAdScreen) {
        // StateFlow ignores a value equal to the current one, so completing an equal screen again
        // does not re-emit.
        mutableState.update { screen }
    }

    private fun resolveAndStart(
        route: BannerAdScreen, origin: HistoryOrigin?,
    ) {
        logger().debug(tags()) { "starting non-CMP flow for banner screen: $route" }

        val cachedPlatform = platformResolver(route.placementName)

        logger().debug(tags()) { "cached ad platform for $route is $cachedPlatform" }

        // Any other load state than WithConfig or Empty.INSTANCE launches nothing.
        if (cachedPlatform is AdsLoadState.WithConfig) {
            launchCachedAd(cachedPlatform.config, route, origin)
        } else if (cachedPlatform == AdsLoadState.Empty.INSTANCE) {
            launchNotCachedAd(route, origin)
        }
    }
}
