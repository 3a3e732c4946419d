package app.subs.usecase

/** Reloads the user's purchases from the store; a store that cannot be reached is the failed Result. */
fun interface Fetcher {
    suspend fun fetch(): Result<Unit>
}
