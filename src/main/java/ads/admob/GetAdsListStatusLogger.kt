/*
 * Turns each server load status into one analytics event whose name joins the outcome prefix, the
 * list tag and the mapped server name.
 */
package ads.admob

import feed.sync.ServerNameProvider as ListStatusMapper
import feed.sync.SyncAnalytics
import serverlogs.entity.ServerLogResult as LoadStatus

internal class GetAdsListStatusLogger(
    private val mapper: ListStatusMapper,
    private val analytics: SyncAnalytics,
) : AdsListStatusLogger {

    override fun invoke(status: LoadStatus) {
        val tag: String = when (status) {
            is LoadStatus.Success -> "success_"
            is LoadStatus.Failure -> "failure_"
        }
        val listType: String = mapper(status.server)
        // For example, a Failure whose server maps to feed logs failure_get_ads_list_feed.
        analytics.logEvent("${tag}${TAG}_${listType}")
    }

    companion object {
        private const val TAG: String = "get_ads_list"
    }
}
