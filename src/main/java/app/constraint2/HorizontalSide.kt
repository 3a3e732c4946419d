package app.constraint2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents horizontal sides of a view.
 *
 * Used with [HorizontalAnchor] to specify which edge of a view to anchor to.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.HorizontalSide")
enum class HorizontalSide : Alignment {
    /**
     * Top side of the view.
     */
    @SerialName("top")
    Top,

    /**
     * Bottom side of the view.
     */
    @SerialName("bottom")
    Bottom;

    /**
     * Payloads must use the lowercase serial names "top" and "bottom", not the constant names.
     */
    companion object {
        /**
         * These accessors return the enum constants themselves, so identity comparison holds.
         */
        val top: HorizontalSide get() = Top

        val bottom: HorizontalSide get() = Bottom
    }
}
