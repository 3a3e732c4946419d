/*
 * Wraps an upload token string in a serializable value with a fixed serial name.
 */
package help.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.help.domain.entities.UploadToken")
data class UploadToken(val token: String) {
    companion object
}
