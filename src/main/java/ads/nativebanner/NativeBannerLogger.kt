package ads.nativebanner

import logging.BrowserLogger
import logging.Logger

/** Where the native banner writes what it does. */
fun interface NativeBannerLogger {
    fun log(message: String)

    /** Writes to the debug log under the tag of the native banner's analytics [logger]. */
    class BrowserLoggerAdapter(private val logger: BrowserLogger) : NativeBannerLogger {
        override fun log(message: String) {
            Logger.d("AdMobNativeBanner") { "$message ($logger)" }
        }
    }
}
