package autoconnect

import app.router.BannerContent

/** Connecting asked for by the system rather than the user. */
object AutoConnect {
    /** The system asked a VPN service to connect, from [source]. */
    data class SystemRequest(val source: Source) : BannerContent {
        enum class Source { ALWAYS_ON }
    }
}
