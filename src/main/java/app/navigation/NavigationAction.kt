package app.navigation

import navigation.host.FragmentNavHost

/**
 * A screen without a view of its own: navigating to it runs [handle] on the host.
 */
interface NavigationAction<T> {
    suspend fun handle(content: T, navHost: FragmentNavHost)
}
