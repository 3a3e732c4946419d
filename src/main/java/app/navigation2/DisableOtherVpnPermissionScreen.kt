package app.navigation2

import app.router.Marker

/** The guidance opened from a connection that another app's always-on VPN blocked: how to turn that one off. */
data object DisableOtherVpnPermissionScreen : Marker
