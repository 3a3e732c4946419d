package app.navigation

import app.router.BannerContent
import navigation.host.FragmentNavHost

/**
 * The step a continuation dispatcher runs for a screen; forward navigation runs it as is.
 */
fun interface AttemptReader : PrimaryNavigator {
    suspend fun read(screen: BannerContent, host: FragmentNavHost)

    override suspend fun navigate(screen: BannerContent, host: FragmentNavHost) = read(screen, host)
}
