package app.navigation

import app.router.BannerContent
import navigation.host.FragmentNavHost

/**
 * The steps a continuation dispatcher runs when its screen replaces the current one.
 */
fun interface MonitorConnectToServerEventsCmd : FallbackNavigator {
    suspend fun collect(value: BannerContent, host: FragmentNavHost)

    override suspend fun navigate(screen: BannerContent, host: FragmentNavHost) = collect(screen, host)
}
