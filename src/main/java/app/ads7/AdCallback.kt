package app.ads7

import app.advertising.AdPlaceId

/** Awaits what a placement's ad loading needs before it starts; a failure ends that slot's loading. */
fun interface AdCallback {
    suspend operator fun invoke(adPlaceId: AdPlaceId): Result<Unit>
}
