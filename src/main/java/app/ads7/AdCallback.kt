package app.ads7

import app.advertising.AdPlaceId
import app.foreground.ActionFactory
import netstate.AdConfig2

/** Awaits what a placement's ad loading needs before it starts; a failure ends that slot's loading. */
fun interface AdCallback {
    suspend operator fun invoke(adPlaceId: AdPlaceId): Result<Unit>

    object AdCallbackFactory {
        /**
         * Each call builds a new AppOpenAdLoader.
         */
        fun create(store: ActionFactory, provider: AdCache, adConfig: AdConfig2, context: suspend () -> Unit, placementName: String): AdCallback =
            AppOpenAdLoader(store, provider, adConfig, context, placementName)
    }

    companion object {
        val factory = AdCallbackFactory
    }
}
