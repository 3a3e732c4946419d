/*
 * Serializable horizontal chain that exposes its element references and chain style to Container
 * through the style and children overrides.
 */
package app.dynamiccontent.entity

import app.constraint2.ChainStyle
import app.constraint2.ConstraintRef
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.HorizontalChain")
data class HorizontalChain(
        val elements: List<@Contextual ConstraintRef>,
        val chainStyle: ChainStyle
) : Container() {
    /**
     * These getters have no backing fields, so only the two constructor properties are serialized.
     */
    override val style: ChainStyle
        get() = chainStyle

    /**
     * Each element reference needs a contextual serializer at runtime.
     */
    override val children: List<ConstraintRef>
        get() = elements
}
