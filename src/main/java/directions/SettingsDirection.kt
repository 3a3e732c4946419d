package directions

import settings.ShowSettingsScreen

/** Where the connect screen's promo leads. */
val SettingsDirection = ShowSettingsScreen
