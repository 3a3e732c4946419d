/*
 * Holds per-side padding as a serializable layout modifier. Its extra constructors spread one or
 * two values over the four sides, and the init check validates every side whichever constructor is
 * used.
 */
package modifier

import app.units.DimensionValue
import app.units.Dp
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.PaddingModifier")
data class PaddingModifier(
    @Contextual
    @SerialName("start")
    val start: DimensionValue = defaultPadding(),
    @Contextual
    @SerialName("top")
    val top: DimensionValue = defaultPadding(),
    @Contextual
    @SerialName("end")
    val end: DimensionValue = defaultPadding(),
    @Contextual
    @SerialName("bottom")
    val bottom: DimensionValue = defaultPadding(),
) : LayoutModifier() {
    /**
     * A single value of 8 gives start, top, end and bottom all equal to 8.
     */
    constructor(
        all: DimensionValue
    ) : this(
        start = all,
        top = all,
        end = all,
        bottom = all,
    )

    /**
     * Horizontal fills start and end, and vertical fills top and bottom, so 8 and 4 give start 8,
     * top 4, end 8, bottom 4.
     */
    constructor(
        horizontal: DimensionValue,
        vertical: DimensionValue
    ) : this(
        start = horizontal,
        top = vertical,
        end = horizontal,
        bottom = vertical,
    )

    init {
        // Each side must be zero or more, or exactly Dp.Unspecified; a top of -2 throws
        // IllegalArgumentException with this message.
        require(
            ((start.value >= 0f || start == Dp.Unspecified) &&
                    (top.value >= 0f || top == Dp.Unspecified) &&
                    (end.value >= 0f || end == Dp.Unspecified) &&
                    (bottom.value >= 0f || bottom == Dp.Unspecified))
        ) {
            "Padding must be non-negative"
        }
    }
}
