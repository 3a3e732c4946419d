/*
 * Serializable anchor that pairs a constraint reference with a start or end side; the reference's
 * serializer is resolved contextually at runtime.
 */
package app.constraint2

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.VerticalAnchor")
data class VerticalAnchor(
    @Contextual
    override val ref: ConstraintRef,
    val side: VerticalSide,
) : ConstraintAnchor()
