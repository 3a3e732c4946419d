/*
 * Wraps a token string in an inline value class, so it serializes as the bare string.
 */
package ccpa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.ccpa.domain.entities.CCPAToken")
@JvmInline
value class CCPAToken(val data : String) {
    companion object {
        val EMPTY = CCPAToken(data = "")
    }
}
