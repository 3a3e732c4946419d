package modifier

import app.units.DimensionValue
import app.units.Dp
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The element's size; an unspecified side keeps the size it has, an infinite one fills its
 * parent.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.SizeModifier")
data class SizeModifier(
    @Contextual val width: DimensionValue = Dp.Unspecified,
    @Contextual val height: DimensionValue = Dp.Unspecified,
) : LayoutModifier()
