/*
 * Banner content for the main screen; isBackStackScreen defaults to false.
 */
package app.navigation2

import app.router.BannerContent

data class MainScreen(val isBackStackScreen: Boolean = false) : BannerContent
