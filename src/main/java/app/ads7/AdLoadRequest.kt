package app.ads7

/** Fills a placement's free ad slots; [containers] are the ads already cached, [id] the placement. */
interface AdLoadRequest {
    suspend fun execute(containers: List<*>, id: String): Result<Unit>
}
