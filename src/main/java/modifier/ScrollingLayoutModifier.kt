/*
 * Serializable layout modifier that records only the scroll axis; isVertical has no default, so it
 * must always be supplied.
 */
package modifier

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.ScrollingLayoutModifier")
data class ScrollingLayoutModifier(
    @SerialName("isVertical")
    val isVertical: Boolean
): LayoutModifier()
