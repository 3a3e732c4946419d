package app.callbacks5

import app.ads.BannerAdData as BannerAdEvent
import app.ads.banner.BannerAdFragment
import app.advertising.AdPlaceId

internal class BannerEventHandler : (BannerAdEvent, BannerAdFragment) -> Unit {
    override fun invoke(event: BannerAdEvent, fragment: BannerAdFragment) {
        // Hands the placement to the fragment's arguments and keeps no state of its own.
        BannerAdFragment.attachPlaceId(AdPlaceId(event.placementName), fragment)
    }
}
