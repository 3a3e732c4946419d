package app.analytics5

import app.functional.UnaryFunction
import app.fenteno.entities.FentenoStoreState

data class OnAnonymousIdInitializedMsg(
    private val anonymousId: String
) : UnaryFunction<FentenoStoreState, FentenoStoreState> {
    /**
     * Replaces only anonymousId, via copy, and returns the new state.
     */
    override fun applyTo(state: FentenoStoreState): FentenoStoreState {
        return state.copy(anonymousId = anonymousId)
    }
}
