/*
 * A closed set of three token validation outcomes, Failed, Success and Unknown, each a
 * serializable singleton object.
 */
package ccpa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.ccpa.domain.entities.TokenValidationResult")
sealed interface TokenValidationResult {
    @Serializable
    @SerialName("com.quarato.feature.advertising.ccpa.domain.entities.TokenValidationResult.Failed")
    data object Failed : TokenValidationResult

    @Serializable
    @SerialName("com.quarato.feature.advertising.ccpa.domain.entities.TokenValidationResult.Success")
    data object Success : TokenValidationResult

    @Serializable
    @SerialName("com.quarato.feature.advertising.ccpa.domain.entities.TokenValidationResult.Unknown")
    data object Unknown : TokenValidationResult
}
