package graphics

import app.result.Status

/**
 * A colour that dynamic content names: unset, a colour resource, a hex value, or a value that the
 * content's state supplies.
 */
sealed class Color2 {

    /** The colours written as one plain string. */
    sealed class ColorVariant : Color2()

    object Unset : ColorVariant()

    data class ResourceColor(val value: String) : ColorVariant()

    data class HexColor(val value: String) : ColorVariant()

    data class ValueColor(val value: Status<Color2>) : Color2()

    companion object {
        val transparent: Color2 = HexColor("#00000000")
    }

    /** The colour a ripple takes when the content names none: the content's own. */
    object Defaults {
        @JvmField
        val standard: Color2 = Unset
    }
}
