/*
 * Variants of a native banner's ad type; only the SizedVariant ones fit NativeBannerAdData's
 * adType, and toString gives each a short fixed name.
 */
package app.ads

sealed interface CtaSize {
    sealed interface SizedVariant : CtaSize {
        data object BigCtaVariant : SizedVariant {
            override fun toString(): String = "BigCta"
        }

        data object SmallVariant : SizedVariant {
            override fun toString(): String = "Small"
        }
    }

    data object RegularVariant : CtaSize {
        override fun toString(): String = "Regular"
    }
}
