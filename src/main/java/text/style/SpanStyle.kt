/*
 * Serializable span-level styling: an optional decoration and transformation, plus a required draw
 * style whose serializer must come from the serializers module at runtime.
 */
package text.style

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.text.style.SpanStyle")
data class SpanStyle(
    val textDecoration: TextDecoration? = null,
    @Contextual val textDrawStyle: TextDrawStyle,
    val visualTransformation: VisualTransformation? = null,
)
