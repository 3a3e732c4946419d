/*
 * Declares a serializable barrier element that holds its own ConstraintRef, a side taken from
 * Type, and the list of refs it spans.
 */
package app.dynamiccontent.entity

import app.constraint2.ConstraintRef
import app.units.DimensionValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payloads may omit margin; decoding then calls defaultDimension().
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Barrier")
data class Barrier(
    @Contextual val ref: ConstraintRef,
    val type: Type,
    val elements: List<@Contextual ConstraintRef>,
    @Contextual val margin : DimensionValue = defaultDimension()
) : Element() {
    /**
     * Type is serialized under its own qualified SerialName, and payloads name the side by one of
     * the six constants below.
     */
    @Serializable
    @SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Barrier.Type")
    enum class Type {
        Top, Bottom, AbsoluteLeft, AbsoluteRight, Start, End;
    }
}
