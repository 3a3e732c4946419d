/*
 * Describes how one element is constrained as a serializable value: a reference, width, height,
 * visibility and a list of linking specs, with every field but the reference defaulting when
 * omitted.
 */
package modifier

import app.constraint2.ConstraintRef
import app.constraint2.Dimension
import app.constraint2.ConstraintSpec as Linking
import app.constraint2.Visibility
import app.result.Status
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Contextual types need serializers registered in the runtime SerializersModule; SerialName fixes
 * the encoded type name.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.ConstrainAsModifier")
data class ConstrainAsModifier(
    @Contextual val ref: ConstraintRef,
    @Contextual val width: Dimension = Dimension.default,
    @Contextual val height: Dimension = Dimension.default,
    @Contextual val visibility: Status<Visibility> = FillModifiers.getVisibleModifier(),
    val links: List<@Contextual Linking> = listOf(),
)
	: Modifier.ElementModifier()
