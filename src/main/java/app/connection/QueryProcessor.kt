package app.connection

interface QueryProcessor {
    /**
     * Suspending call: it returns once the query has run.
     */
    suspend fun process(query: Query)
}
