package menuroutes

import app.router.BannerContent

/**
 * The settings screen (SettingsMenuActivity).
 */
data object SettingsMenuStartupFlow : BannerContent
