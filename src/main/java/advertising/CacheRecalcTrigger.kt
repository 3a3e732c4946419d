/*
 * An ads remover that only asks the cache to recalculateAwaiting.
 */
package advertising

import app.handler2.IAdsCache

private class CacheRecalcTrigger(
    private val cache: IAdsCache,
) : AdsRemover {

    override suspend fun invoke() {
        cache.recalculateAwaiting()
    }
}
