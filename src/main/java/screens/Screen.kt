package screens

import app.router.BannerContent

/** Screens that the VPN services ask for. */
sealed interface Screen : BannerContent {
    /** The VPN settings, opened for [mode]. */
    data class VpnSettings(val mode: Mode) : Screen {
        enum class Mode { ALWAYS_ON }
    }
}
