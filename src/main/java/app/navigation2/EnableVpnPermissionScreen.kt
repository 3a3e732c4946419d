package app.navigation2

import app.router.Marker

/** The always-on VPN guidance opened from the side menu: how to turn on this app's always-on VPN. */
data object EnableVpnPermissionScreen : Marker
