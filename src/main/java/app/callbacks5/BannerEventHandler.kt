package app.callbacks5

import app.ads.BannerAdEvent
import app.ads.banner.BannerAdFragment

internal class BannerEventHandler : (BannerAdEvent, BannerAdFragment) -> Unit {
    override fun invoke(event: BannerAdEvent, fragment: BannerAdFragment) {
        // Delegates to BannerAdFragment.handleEvent and keeps no state of its own.
        BannerAdFragment.handleEvent(event, fragment)
    }
}
