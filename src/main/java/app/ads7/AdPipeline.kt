package app.ads7

import app.advertising.AdFetchingConfig

/** Loads one ad for a slot of [placementId] ([RetryingAdLoader]). */
interface AdPipeline {
    suspend fun process(entries: List<*>, placementId: String, config: AdFetchingConfig): Result<Unit>
}
