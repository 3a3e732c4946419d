/*
 * Reads the current settings from the content store and hands them to the repository, returning
 * the repository's cache result.
 */
package ads.init

import app.content.ContentRepository
import cache.CacheResult

internal class AdsInitPipeline(
    private val settingsProvider : ContentStore,
    private val settingsHandler : ContentRepository
) : AdsInitStep {

    override suspend operator fun invoke(): CacheResult {

        return settingsHandler.store(settingsProvider())

    }

}
