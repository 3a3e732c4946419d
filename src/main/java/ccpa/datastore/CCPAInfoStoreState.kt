/*
 * Holds a CCPA token, its validation result and an rdp status as one serializable value, with a
 * fixed default instance.
 */
package ccpa.datastore

import ccpa.CcpaToken
import ccpa.TokenValidationResult
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fixed serial names keep the encoded format stable if the class or ccpaToken is renamed;
 * CcpaToken needs a contextual serializer registered in the format's serializers module.
 */
@Serializable
@SerialName("com.quarato.feature.advertising.ccpa.domain.entities.datastore.CCPAInfoStoreState")
data class CCPAInfoStoreState(
    @SerialName("token")
    @Contextual
    val ccpaToken: CcpaToken,
    val validationResult: TokenValidationResult,
    val rdpStatus: Int,
) {
    companion object {
        val defaultState = CCPAInfoStoreState(
            ccpaToken = CcpaToken.EMPTY,
            validationResult = TokenValidationResult.Unknown,
            rdpStatus = 0
        )
    }
}
