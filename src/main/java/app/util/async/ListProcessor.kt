package app.util.async

import app.model2.ServiceSource

/**
 * Loads the server list from the given sources.
 */
interface ListProcessor {
    suspend fun process(list: List<String>): ServiceSource
}
