/*
 * Sealed root for how span text is drawn; fromColor maps Color2.Unset to Unspecified and any other
 * color to a ColorStyle.
 */
package text.style

import graphics.Color2

sealed class TextDrawStyle {
    object Unspecified : TextDrawStyle()

    companion object {
        fun fromColor(color: Color2): TextDrawStyle {
            return if (color != Color2.Unset) ColorStyle(color) else Unspecified
        }
    }
}
