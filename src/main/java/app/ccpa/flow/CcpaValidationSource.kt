package app.ccpa.flow

import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import app.consent.Processor
import app.consent.Selector

/** Where the end of the CCPA validated dialog goes. */
fun interface CcpaValidationSource {
    suspend operator fun invoke()

    /**
     * Resets the CCPA flow: its stored token and the token's validation are cleared (the CCPA state's reset), so
     * what waits for the token goes on; then reports it to analytics, as the token's validation is reported.
     */
    class Default(private val processor: Processor, private val reset: Selector) : CcpaValidationSource {
        override suspend fun invoke() {
            reset()
            processor.process(
                Event.factory.createWithParam(
                    NameValidator.validateName("ccpa_validated_dialog"),
                    Param.factory.ofString(NameValidator.validateName("action"), "closed"),
                )
            )
        }
    }
}
