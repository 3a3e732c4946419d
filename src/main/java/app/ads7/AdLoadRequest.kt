package app.ads7

import app.advertising.AdFetchingConfig

/**
 * Fills a placement's free ad slots; [containers] are the ads already cached, [id] the placement.
 * Suspending; returns the result.
 */
interface AdLoadRequest {
    suspend fun execute(containers: List<*>, id: String): Result<Unit>

    object AdLoadRequestFactory {
        /**
         * Each call builds a new AdSlotLoader for the given placement.
         */
        fun create(placementName: String, selector: suspend () -> AdFetchingConfig, callback: AdCallback, pipeline: AdPipeline): AdLoadRequest =
            AdSlotLoader(placementName, selector, callback, pipeline)

        /** The form that FullScreenLoader and NativeBannerLoader2 call. */
        operator fun invoke(placement: String, source: suspend () -> AdFetchingConfig, sender: AdCallback, store: AdPipeline): AdLoadRequest =
            create(placement, source, sender, store)
    }

    companion object {
        val factory = AdLoadRequestFactory
    }
}
