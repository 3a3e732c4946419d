package ads.admob

import advertising.Evaluator
import app.advertising.AdPlaceId
import app.advertising.AdUnit

/** AdMob's ad loading for one ad kind: the kind's ad units from the ad units config, loaded by [adsController]. */
class AdsService(
    private val adUnits: suspend () -> List<AdUnit>,
    private val adsController: AdUnitFilter,
) : Evaluator {
    override suspend fun evaluate(id: AdPlaceId): Result<Unit> = adsController.loadAds(id.value, adUnits()).map { }
}
