/*
 * Serializable text transformations for a span; TEXT_ALL_CAPS is encoded as the string textAllCaps
 * rather than its constant name.
 */
package text.style

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.text.style.VisualTransformation")
enum class VisualTransformation {
  @SerialName("textAllCaps")
  TEXT_ALL_CAPS,
}
