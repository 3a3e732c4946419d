/*
 * Holds drawing-layer settings as a serializable layout modifier: opacity, a shape with a clip
 * flag, shadow elevation and two shadow colors; only shape and clip lack defaults.
 */
package modifier

import app.result.Status
import app.serialization.AlphaSerializer
import app.shape.Shape
import app.units.DimensionValue
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The alpha Float is encoded with AlphaSerializer, while Status and the other contextual types
 * resolve through the SerializersModule.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.GraphicsLayerModifier")
data class GraphicsLayerModifier(
    @Contextual val alpha: Status<@Serializable(with = AlphaSerializer::class) Float> = ModifierDefaults.getFillModifier(),
    @Contextual val shape: Shape,
    val clip: Boolean,
    @Contextual val shadowElevation: Status<@Contextual DimensionValue> = ModifierDefaults.getZeroModifier(),
    @Contextual val ambientShadowColor: Color2 = Color2.Unset,
    @Contextual val spotShadowColor: Color2 = Color2.Unset,
) : LayoutModifier()
