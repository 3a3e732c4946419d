package homescreen

import app.router.BannerContent

/** The home screen's rating dialog, asked for from the browser. */
data class HomeScreenDialog(val fromBrowser: Boolean) : BannerContent
