package settings

import app.router.BannerContent

/** The settings screen, which the connect screen's promo opens. */
data object ShowSettingsScreen : BannerContent
