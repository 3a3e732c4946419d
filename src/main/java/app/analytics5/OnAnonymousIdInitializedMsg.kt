/*
 * Updates the store by returning a copy of the FentenoStoreState with only its anonymous ID
 * replaced.
 */
package app.analytics5

import app.functional.UnaryFunction
import app.fenteno.entities.FentenoStoreState

data class OnAnonymousIdInitializedMsg(
    private val anonymousId: String
) : UnaryFunction {
    override fun invoke(state: Any?): FentenoStoreState {
        return (state as FentenoStoreState).copy(anonymousId = anonymousId)
    }
}
