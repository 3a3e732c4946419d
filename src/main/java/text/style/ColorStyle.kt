/*
 * Wraps a Color2 as a text draw style; equality and hashing use only the color, so two styles with
 * equal colors compare equal.
 */
package text.style

import graphics.Color2

class ColorStyle(val color: Color2) : TextDrawStyle() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorStyle) return false

        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        return color.hashCode()
    }

    override fun toString(): String {
        return "ColorStyle(value=$color)"
    }
}
