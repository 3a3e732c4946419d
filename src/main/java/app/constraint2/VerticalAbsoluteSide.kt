/*
 * Enum of absolute left and right sides, encoded as the strings absoluteLeft and absoluteRight.
 */
package app.constraint2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.VerticalAbsoluteSide")
enum class AbsoluteSide : Alignment {
    @SerialName("absoluteLeft")
    AbsoluteLeft,

    @SerialName("absoluteRight")
    AbsoluteRight;

    /**
     * Lowercase accessors return the same constants as the enum entries.
     */
    companion object {
        val absoluteLeft: AbsoluteSide
            get() = AbsoluteLeft

        val absoluteRight: AbsoluteSide
            get() = AbsoluteRight
    }
}
