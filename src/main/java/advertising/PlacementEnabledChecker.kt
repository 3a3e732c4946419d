package advertising

import app.advertising.AdPlaceId
import app.advertising.AdvertisingScreensConfig
import app.transform.ListObservable
import app.transform.Transformer
import app.transform.applyTransformList
import kotlinx.coroutines.flow.first

/**
 * Reads whether a placement is enabled from the placements config: [select] picks the ad kind's
 * conditional map, [transformer] evaluates its conditions; a placement the map does not name is
 * disabled.
 */
class PlacementEnabledChecker(
    private val placements: suspend () -> AdvertisingScreensConfig,
    private val select: (AdvertisingScreensConfig) -> ListObservable<Map<String, Boolean>>,
    private val transformer: Transformer,
) : IsPlacementEnabled {
    override suspend fun invoke(placeId: AdPlaceId): Result<Boolean> = runCatching {
        transformer.applyTransformList(select(placements())).first()[placeId.value] ?: false
    }
}
