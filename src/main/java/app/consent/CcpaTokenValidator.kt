/*
 * Checks a CCPA token against an input with CcpaStatusParser, then passes the outcome to four
 * collaborators in a fixed order: a token reset on failure, an integer status write, an analytics
 * event and a persisted status. The Int and model handlers match CounterStore and
 * ConsentStatusStore, and the reset matches ResetConsentStore.
 */
package app.consent

import analytics3.AnalyticsStringData
import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import ccpa.TokenValidationResult
import ccpa.parser.CcpaStatusParser
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Validates CCPA tokens and sends validation events.
 */
class CcpaTokenValidator(
    private val tokenSource: Selector,
    private val validationService: Processor,
    private val statusSender: IntHandler,
    private val fallbackSender: ModelHandler,
) : PairHandler {

    /**
     * Order matters here. With ResetConsentStore as tokenSource, the reset writes validationResult
     * Unknown first and fallbackSender writes last. A failed token therefore ends with an emptied
     * token but validationResult Failed.
     */
    override suspend fun handle(token: String, input: String) {
        val status = CcpaStatusParser.parse(token, input)

        // Reset token if validation failed
        if (status == TokenValidationResult.Failed) {
            // Only Failed triggers the reset. Unknown still records 0 and "failed" but keeps the
            // stored token.
            tokenSource.invoke()
        }

        // Store validation status as 1 (success) or 0
        statusSender.handle(statusToInt(status))

        // Send validation analytics event
        validationService.process(buildValidationResult(status, token))

        // Persist validation status
        fallbackSender.handle(status)
    }

    /**
     * Wraps the token in a one-key JSON object before the length check, so abc becomes
     * {"token":"abc"}.
     */
    private fun encodeToken(token: String): String =
        AnalyticsStringData.checkLength(buildJsonObject {
            put("token", token)
        }.toString())

    private fun buildValidationResult(status: TokenValidationResult, token: String): Event =
        Event.factory.createWithParam(
            NameValidator.validateName("ccpa_token_validation"),
            Param.factory.ofString(
                statusToString(status),
                encodeToken(token),
            ),
        )

    private fun statusToString(status: TokenValidationResult) =
        when (status) {
            TokenValidationResult.Success -> NameValidator.validateName("success")
            TokenValidationResult.Failed,
            TokenValidationResult.Unknown -> NameValidator.validateName("failed")
        }

    private fun statusToInt(status: TokenValidationResult) =
        when (status) {
            TokenValidationResult.Success -> 1
            TokenValidationResult.Failed,
            TokenValidationResult.Unknown -> 0
        }
}
