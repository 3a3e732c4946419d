package advertising

import app.advertising.AdPlaceId

/** Loads one ad for the placement [id] through the active ad platform. */
interface Evaluator {
    suspend fun evaluate(id: AdPlaceId): Result<Unit>
}
