/*
 * Clears consent in a single settings update, and fits CcpaTokenValidator's tokenSource.
 */
package app.consent

import app.flow4.Step
import app.functional.wrapFunction
import ccpa.CcpaToken
import ccpa.TokenValidationResult
import ccpa.datastore.CCPAInfoStoreState
import ccpa.datastore.SettingsKey

/**
 * Store for resetting consent state.
 */
class ResetConsentStore(
    private val runner: Step,
) : Selector {

    override suspend operator fun invoke() {
        runner.execute(
            input = SettingsKey,
            modify = ResetConsentUpdate.wrapFunction(),
        )
    }

    /**
     * A stateless singleton is enough here. It replaces the token with CcpaToken.EMPTY and the
     * result with Unknown together, and leaves rdpStatus and the other fields as they were.
     */
    private object ResetConsentUpdate : (CCPAInfoStoreState) -> CCPAInfoStoreState {
        override fun invoke(state: CCPAInfoStoreState): CCPAInfoStoreState =
            state.copy(
                ccpaToken = CcpaToken.EMPTY,
                validationResult = TokenValidationResult.Unknown,
            )
    }
}
