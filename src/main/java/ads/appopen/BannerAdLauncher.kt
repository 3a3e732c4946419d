package ads.appopen

import app.ads.BannerAdScreen
import navigation.host.HistoryOrigin

/** Shows a banner ad of one mediation platform; [onCompleted] runs once the ad is shown. */
fun interface BannerAdLauncher {
    fun launch(screen: BannerAdScreen, origin: HistoryOrigin?, onCompleted: () -> Unit)
}
