package app.constraint2

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an anchor to the baseline of another view.
 *
 * @property ref ID of the target view
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.BaselineAnchor")
data class BaselineAnchor(
    @Contextual
    override val ref: ConstraintLayoutRef,
) : ConstraintAnchor()
