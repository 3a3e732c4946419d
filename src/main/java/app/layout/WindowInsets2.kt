package app.layout

/**
 * Represents a set of system window insets.
 */
public sealed class WindowInsets2 {
    /**
     * Constructors are internal, so code outside this module cannot create these directly.
     */
    public data class FlatAddedInsets internal constructor(val insets: List<InsetsType>) : WindowInsets2() {
        public fun asList(): List<InsetsType> = insets
    }

    public data class FlatUnionInsets internal constructor(val insets: List<InsetsType>) : WindowInsets2() {
        public fun asList(): List<InsetsType> = insets
    }

    public sealed class InsetsType : WindowInsets2() {
        public data object CaptionBar : InsetsType()

        public data object DisplayCutout : InsetsType()

        /**
         * This extends WindowInsets2, not InsetsType, so it cannot go into the flat lists or wrap
         * another IgnoreVisibility.
         */
        public data class IgnoreVisibility internal constructor(val insets: InsetsType) : WindowInsets2()

        public data object Ime : InsetsType()

        public data object MandatorySystemGestures : InsetsType()

        public data object NavigationBars : InsetsType()

        public data object StatusBars : InsetsType()

        public data object SystemBars : InsetsType()

        public data object SystemGestures : InsetsType()

        public data object TappableElement : InsetsType()

        public data object Waterfall : InsetsType()
    }

    /** The insets that padding modifiers name, as in the platform's WindowInsets. */
    public companion object {
        public val captionBar: WindowInsets2 get() = InsetsType.CaptionBar
        public val displayCutout: WindowInsets2 get() = InsetsType.DisplayCutout
        public val ime: WindowInsets2 get() = InsetsType.Ime
        public val mandatorySystemGestures: WindowInsets2 get() = InsetsType.MandatorySystemGestures
        public val navigationBars: WindowInsets2 get() = InsetsType.NavigationBars
        public val statusBars: WindowInsets2 get() = InsetsType.StatusBars
        public val systemBars: WindowInsets2 get() = InsetsType.SystemBars
        public val systemGestures: WindowInsets2 get() = InsetsType.SystemGestures
        public val waterfall: WindowInsets2 get() = InsetsType.Waterfall

        /** What content must not be drawn under: the system bars, the keyboard and the display cutout. */
        public val safeDrawing: WindowInsets2
            get() = unionOf(unionOf(InsetsType.SystemBars, InsetsType.Ime), InsetsType.DisplayCutout)

        /** Where the system takes the gestures. */
        public val safeGestures: WindowInsets2
            get() = unionOf(
                unionOf(unionOf(InsetsType.TappableElement, InsetsType.MandatorySystemGestures), InsetsType.SystemGestures),
                InsetsType.Waterfall,
            )

        /** Both of the above. */
        public val safeContent: WindowInsets2
            get() = unionOf(safeDrawing, safeGestures)
    }
}

/**
 * The insets of both [first] and [second], each kind once: one flat union of the kinds (a union
 * given here is taken apart). Only kinds and unions can be joined so.
 */
public fun unionOf(first: WindowInsets2, second: WindowInsets2): WindowInsets2 =
    WindowInsets2.FlatUnionInsets((first.unionParts() + second.unionParts()).distinct())

private fun WindowInsets2.unionParts(): List<WindowInsets2.InsetsType> = when (this) {
    is WindowInsets2.InsetsType -> listOf(this)
    is WindowInsets2.FlatUnionInsets -> insets
    else -> throw IllegalArgumentException("$this can't be joined into a union")
}
