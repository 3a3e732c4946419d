package advertising

import app.advertising.AdPlaceId

/** Tells whether a full-screen ad may be shown now for a placement. */
fun interface CanShowFullScreenAd {
    suspend operator fun invoke(placeId: AdPlaceId): Result<Boolean>
}

/** Tells whether the full-screen ads of an ad unit are enabled. */
fun interface IsAdUnitEnabled {
    suspend operator fun invoke(adUnitId: String): Boolean
}
