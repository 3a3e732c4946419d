/*
 * Builds the expiration event's string map for reporting. Error fields are flattened into three
 * keys, with nulls turned into empty strings. These keys are then merged with the map that
 * PayloadMapper derives from the whole payload.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

data class ExpirationEventPayload(
    val auctionId: String,
    val impressionIds: List<String>,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorConstant: String? = null,
    val errorCauseDescription: String? = null,
    override val mediation: Mediation?
) : BaseEventPayload(), ErrorPayload {

    /**
     * Map plus lets the right-hand map win, so if PayloadMapper also emits a CB_ERROR key, its
     * value replaces the one built here.
     */
    override fun toMap(): Map<String, String> = mapOf(
        "CB_ERROR" to compactErrorString(errorString, errorCauseDescription),
        "CB_ERROR_CODE" to (errorCode ?: ""),
        "CB_ERROR_CONSTANT" to (errorConstant ?: "")
    ) + PayloadMapper.createMapFrom(this)

    /**
     * Joins errorString and errorCauseDescription with a space when both are present,
     * otherwise returns whichever one is non-empty, or an empty string.
     */
    private fun compactErrorString(errorString: String?, errorCauseDescription: String?): String {
        return when {
            // For example, "timeout" and "socket closed" give "timeout socket closed", while null
            // and "socket closed" fall through to the third branch and give "socket closed".
            errorString.isNullOrEmpty().not() && errorCauseDescription.isNullOrEmpty().not() ->
                "$errorString $errorCauseDescription"

            !errorString.isNullOrEmpty() -> errorString
            !errorCauseDescription.isNullOrEmpty() -> errorCauseDescription
            else -> ""
        }
    }
}
