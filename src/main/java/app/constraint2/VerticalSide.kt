/*
 * Enum of start and end sides, serialized as the lowercase strings start and end.
 */
package app.constraint2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.VerticalSide")
enum class VerticalSide : Alignment {
    @SerialName("start")
    Start,

    @SerialName("end")
    End;

    /**
     * Lowercase getters alias the enum entries End and Start.
     */
    companion object {
        val end: VerticalSide
            get() = End

        val start: VerticalSide
            get() = Start
    }
}
