package app.navigation

import app.router.BannerContent
import navigation.host.FragmentNavHost

/**
 * Carries out a replacing navigation request (NavigateReplacing) on the given host.
 */
fun interface FallbackNavigator {
    suspend fun navigate(screen: BannerContent, host: FragmentNavHost)
}
