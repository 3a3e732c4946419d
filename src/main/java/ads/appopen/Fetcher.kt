package ads.appopen

import app.router.WaitRequest

/** Starts an ad platform's SDK on the host of [request]. */
interface Fetcher {
    suspend fun fetch(request: WaitRequest): Result<Unit>
}
