/*
 * Serializable span decorations, where None is an explicit choice, unlike a null decoration in
 * SpanStyle.
 */
package text.style

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.text.style.TextDecoration")
enum class TextDecoration {
    None,
    Underline,
    LineThrough,
}
