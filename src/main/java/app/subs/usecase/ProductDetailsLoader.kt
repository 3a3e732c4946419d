package app.subs.usecase

/** Loads the store's details of the given subscription products; a failure is carried in the result. */
fun interface ProductDetailsLoader {
    suspend fun loadDetails(ids: Array<String>): Result<Unit>
}
