package app.banner

import app.router.BannerContent

/** Another app, given by its package name, that LaunchAppHandler opens. */
data class LaunchAppBanner(val packageName: String) : BannerContent
