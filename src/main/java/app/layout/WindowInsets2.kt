package app.layout

/**
 * Represents a set of system window insets.
 */
public sealed class WindowInsets2 {
    /**
     * Constructors are internal, so code outside this module cannot create these directly.
     */
    public data class FlatAddedInsets internal constructor(val insets: List<InsetsType>) : WindowInsets2()

    public data class FlatUnionInsets internal constructor(val insets: List<InsetsType>) : WindowInsets2()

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

    public companion object
}
