/*
 * Builds the data store's byte store as a JsonStore, using the Json instance bound in Koin and
 * FentenoStoreState's generated serializer.
 */
package fenteno.modules

import app.cache.ByteStore
import app.cache.JsonStore
import app.fenteno.entities.FentenoStoreState
import org.koin.core.scope.Scope

object JsonSerializerDefinition {
    fun create(scope: Scope): ByteStore<*> {
        return JsonStore(
            json = scope.get(),
            serializer = FentenoStoreState.Companion.serializer()
        )
    }
}
