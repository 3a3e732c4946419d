/*
 * Builds an AppOpenAdLoader with a fixed debug ad name and a no-op default onLoaded hook.
 */
package app.ads7

import app.advertising.AdPlaceId
import netstate.AdConfig2
import app.foreground.ActionFactory

class AppOpenAdService(
    awaitState: ActionFactory,
    networkManager: AdConfig2,
    adCache: AdCache,
    onLoaded: suspend () -> Unit = {}
) : AdCallback {
    private val loader = AppOpenAdLoader(
        awaitState = awaitState,
        adPlatform = adCache,
        networkManager = networkManager,
        onLoaded = onLoaded,
        adName = "app open ads debug",
    )

    // Wraps the string in AdPlaceId, and invoke unwraps it again, so both entry points reach the
    // same loader call.
    suspend fun loadAd(adPlaceId: String): Result<Unit> = loader(AdPlaceId(adPlaceId))

    override suspend operator fun invoke(adPlaceId: AdPlaceId): Result<Unit> = loadAd(adPlaceId.value)
}
