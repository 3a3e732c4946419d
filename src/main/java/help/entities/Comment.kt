/*
 * Serializable comment payload; its description is encoded under the key body.
 */
package help.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Comment(
    @SerialName("body") val description: String
) {
    @SerialName("uploads")
    var fileUploadToken: String = ""
}
