/*
 * Builds an impression event's string map from its error details, merged with the entries that
 * ac_2.a returns for this payload.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

public data class ImpressionEventPayload(
    val auctionId: String,
    val impressionIds: List<String>,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorConstant: String? = null,
    val errorCauseDescription: String? = null,
    override val mediation: Mediation?,
) : i2_2(), zb_2 {
    /**
     * A null code or constant becomes an empty string. On duplicate keys the ac_2.a entries win,
     * because the right-hand map of + overrides.
     */
    override fun b(): Map<String, String> =
        mapOf(
            "CB_ERROR" to
                when {
                    // Both texts are joined with a space, so "Timeout" and "no fill" give "Timeout
                    // no fill". A null or empty part is skipped, and if both are missing the
                    // result is an empty string.
                    !errorString.isNullOrEmpty() && !errorCauseDescription.isNullOrEmpty() ->
                        "$errorString $errorCauseDescription"
                    !errorString.isNullOrEmpty() -> errorString
                    !errorCauseDescription.isNullOrEmpty() -> errorCauseDescription
                    else -> ""
                },
            "CB_ERROR_CODE" to (errorCode ?: ""),
            "CB_ERROR_CONSTANT" to (errorConstant ?: ""),
        ) + ac_2.a(this)
}
