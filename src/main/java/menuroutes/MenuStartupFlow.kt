package menuroutes

import app.router.Marker

/**
 * The side menu (MenuActivity); its result is the user type chosen for securing all devices.
 */
data object MenuStartupFlow : Marker
