package app.dynamiccontent.entity

import modifier.Modifier
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payloads may omit modifier, which defaults to Modifier; children has no default and is
 * required.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Box")
data class Box(
    @Contextual override val modifier: Modifier = Modifier,
    val children: List<@Contextual Element>
) : ChainElement() {
    override val elements: List<Element> get() = children
}
