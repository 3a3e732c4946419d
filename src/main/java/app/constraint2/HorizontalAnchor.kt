package app.constraint2

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an anchor to a horizontal side (top or bottom) of another view.
 *
 * @property ref ID of the target view
 * @property side Which side of the target view to anchor to (top or bottom)
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.HorizontalAnchor")
data class HorizontalAnchor(
    @Contextual
    override val ref: ConstraintLayoutRef,
    val side: HorizontalSide,
) : ConstraintAnchor()
