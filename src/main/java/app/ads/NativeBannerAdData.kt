package app.ads

import app.router.BannerContent

/** Route to the native banner of a placement, shown in the banner's nav host. */
data class NativeBannerAdData(
    val placementName: String,
    val adType: CtaSize.SizedVariant,
) : BannerContent, ConsentSource {
    override fun getPlaceId(): String = placementName
}

/** Route to the plain (AdView) banner of a placement. */
data class BannerAdData(val placementName: String) : BannerContent

/** A route that carries the placement id of its ad. */
interface ConsentSource {
    fun getPlaceId(): String
}
