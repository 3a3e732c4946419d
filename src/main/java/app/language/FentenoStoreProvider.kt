/*
 * Supplies the anonymous ID as a flow: it fetches the stored state from the Fenteno data store
 * through the fetcher and maps each emitted state to its anonymousId.
 */
package app.language

import app.domain.AnonymousIdProvider
import app.flow4.Fetcher
import datastore.FentenoDataStore
import app.fenteno.entities.FentenoStoreState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FentenoStoreProvider(
    private val fetcher: Fetcher
) : AnonymousIdProvider {

    override operator fun invoke(): Flow<String> {
        return fetcher
            .fetch<FentenoStoreState>(FentenoDataStore.INSTANCE)
            .map { it.anonymousId }
    }
}
