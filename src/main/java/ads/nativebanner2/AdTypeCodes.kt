package ads.nativebanner2

import app.ads.CtaSize

/**
 * The when has no else branch, so a new SizedVariant will not compile until it is given a code
 * here.
 */
object AdTypeCodes {
    /**
     * Maps the type of ad represented by the given [CtaSize.SizedVariant] to a
     * unique integer code.
     *
     * @param adType The type of ad to map to a code. Valid values are
     *              [CtaSize.SizedVariant.BigCtaVariant]
     *             and [CtaSize.SizedVariant.SmallVariant].
     * @return The unique integer code corresponding to the given [CtaSize.SizedVariant].
     * Returns 11 for [CtaSize.SizedVariant.BigCtaVariant]
     * and 12 for [CtaSize.SizedVariant.SmallVariant].
     */
    fun toAdTypeCode(adType: CtaSize.SizedVariant) = when (adType) {
        CtaSize.SizedVariant.BigCtaVariant -> 11
        CtaSize.SizedVariant.SmallVariant -> 12
    }

}
