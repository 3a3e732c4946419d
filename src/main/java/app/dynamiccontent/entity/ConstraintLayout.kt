/*
 * Serializable layout element whose children are required and passed to ChainElement as its
 * elements.
 */
package app.dynamiccontent.entity

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import modifier.Modifier

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.ConstraintLayout")
data class ConstraintLayout(override val modifier: @Contextual Modifier = Modifier,
    val animateChanges: Boolean = false,
    val children: List<@Contextual Element>): ChainElement() {
        /**
         * A getter, not a copy: elements and children are the same list.
         */
        override val elements: List<Element> get() = children
    }
