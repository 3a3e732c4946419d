package graphics

import app.painter.Brush
import app.result.Status
import app.units.DimensionValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A border's stroke: its width and the brush that paints it. */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.BorderStroke")
data class BorderStroke(
    @Contextual val width: Status<@Contextual DimensionValue>,
    @Contextual val brush: Brush,
)
