/*
 * Serializable alignment values held by ParagraphStyle; the fixed serial name keeps the encoded
 * type name independent of the package.
 */
package text.style

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.text.style.TextAlign")
enum class TextAlign {
  Left,
  Right,
  Center,
  Justify,
  Start,
  End,
}
