/*
 * Pairs a label with an action of any type; the label's serializer is found at runtime, and it
 * defaults to TextData.Default.
 */
package semantics

import app.textdata.TextData
import app.textdata.Default
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not the class name, identifies this type in encoded data.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.semantics.AccessibilityAction")
data class AccessibilityAction<T>(
    @Contextual
    val label: TextData = TextData.Default,
    val action: T,
)
