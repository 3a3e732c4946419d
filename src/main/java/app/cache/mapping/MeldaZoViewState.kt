package app.cache.mapping

import app.connect3.Server
import app.core.singleton.ConnectionStoppedReportScreen
import app.core.singleton.MarkerInterface
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.vpn.connection.ConnectionState2
import app.router.RequestHolder

/**
 * Defaults describe a stopped connection with no banners. toReport reads server and
 * meldaZoIpInfo, so on defaults both sides of the report come from Server.none() and EMPTY.
 */
data class MeldaZoViewState(
    val shouldAttemptLaunchingInAppReviewFlow: Boolean = false,
    val connectionDuration: Period = Period.ZERO,
    val meldaZoIpInfo: MeldaZoIpInfo = MeldaZoIpInfo.EMPTY,
    val connectionState: ConnectionState2 = ConnectionState2.Disabled(),
    val showBannerAds: Boolean = false,
    val showBannerRateUs: Boolean = false,
    val showBannerShareApp: Boolean = false,
    val showBannerSubscription: Boolean = false,
    val server: Server = Server.empty,
    val screen: MarkerInterface = ConnectionStoppedReportScreen(),
    val freeTrial: Int = 3,
    val isRootUser: Boolean = true,
    val isMpfEnabled: Boolean = false,
    val subscriptionPlatform: String = "not_subscribed",
    val isMultiplatformEnabled: Boolean = false,
    val navigate: Consumer<RequestHolder> = ConsumedEvent
)
