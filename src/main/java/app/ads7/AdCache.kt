package app.ads7

/** Readies the ad platform for a placement's loading; suspends until it is ready or failed. */
interface AdCache {
    suspend fun load(placementId: String): Result<Unit>
}
