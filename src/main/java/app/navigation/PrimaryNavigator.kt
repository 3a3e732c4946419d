package app.navigation

import app.router.BannerContent
import navigation.host.FragmentNavHost

/**
 * Carries out a forward navigation request (NavigateTo) on the given host.
 */
fun interface PrimaryNavigator {
    suspend fun navigate(screen: BannerContent, host: FragmentNavHost)
}
