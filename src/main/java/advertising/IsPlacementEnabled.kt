package advertising

import app.advertising.AdPlaceId

/** Tells whether the ads of a placement are enabled; a failed lookup is a failure. */
fun interface IsPlacementEnabled {
    suspend operator fun invoke(placeId: AdPlaceId): Result<Boolean>
}
