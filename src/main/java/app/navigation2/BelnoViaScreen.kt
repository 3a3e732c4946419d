package app.navigation2

import app.router.Marker

/**
 * The offer to connect the VPN before the in-app browser opens (BelnoViaDialog); its result is
 * whether the user chose to connect.
 */
data object BelnoViaScreen : Marker
