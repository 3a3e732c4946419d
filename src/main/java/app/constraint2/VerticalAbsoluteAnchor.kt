/*
 * Serializable anchor that pairs a constraint reference with an absolute left or right side, under
 * a fixed serial type name.
 */
package app.constraint2

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.VerticalAbsoluteAnchor")
data class VerticalAbsoluteAnchor(
    @Contextual
    override val ref: ConstraintRef,
    val side: AbsoluteSide,
) : ConstraintAnchor()
