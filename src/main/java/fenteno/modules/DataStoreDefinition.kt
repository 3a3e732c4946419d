/*
 * Supplies a fresh default FentenoStoreState as the data store's initial value; the scope is
 * unused.
 */
package fenteno.modules

import app.fenteno.entities.FentenoStoreState
import org.koin.core.scope.Scope

object DataStoreDefinition {
    fun create(scope: Scope): FentenoStoreState {
        return FentenoStoreState()
    }
}
