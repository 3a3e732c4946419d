package modifier

import app.result.PercentFloat
import app.result.Status
import app.shape.RectangleShape

/** The element drawn with [alpha]: a graphics layer with that alpha, no clip and no shadow. */
internal fun AlphaModifier(alpha: Status<PercentFloat>): Modifier = GraphicsLayerModifier(
    alpha = when (alpha) {
        is Status.Simple -> Status.Simple(alpha.value.value)
        is Status.Pending -> alpha
    },
    shape = RectangleShape,
    clip = false,
)
