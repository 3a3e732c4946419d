/*
 * Serializable shape with a separately sized rounded corner for each of its four corners.
 */
package app.shape

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * CornerSize fields are Contextual, so a serializer for them must be registered in the
 * SerializersModule at runtime.
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.shape.RoundedCornerShape")
data class RoundedCornerShape(
    @Contextual override val topStart: CornerSize,
    @Contextual override val topEnd: CornerSize,
    @Contextual override val bottomEnd: CornerSize,
    @Contextual override val bottomStart: CornerSize,
) : CornerBasedShape() {
    /**
     * Gives all four corners the same size.
     */
    constructor(corner: CornerSize) : this(corner, corner, corner, corner)
}
