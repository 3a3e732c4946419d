package app.ccpa.flow

import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import app.consent.Processor

/** Where the end of the CCPA validated dialog goes. */
fun interface CcpaValidationSource {
    suspend operator fun invoke()

    /** Reports it to analytics, as the token's validation is reported. */
    class Default(private val processor: Processor) : CcpaValidationSource {
        override suspend fun invoke() {
            processor.process(
                Event.factory.createWithParam(
                    NameValidator.validateName("ccpa_validated_dialog"),
                    Param.factory.ofString(NameValidator.validateName("action"), "closed"),
                )
            )
        }
    }
}
