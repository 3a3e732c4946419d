/*
 * Reports whether the device's active network is cellular and usable, choosing the check by OS
 * level. On Android 9 (P) and later it reads the active network's capabilities and requires
 * cellular transport plus the internet and validated capabilities. Earlier versions use the
 * deprecated NetworkInfo type and connecting state, and so does the P path when reading
 * capabilities throws. Each path catches its own exceptions, logs them at ERROR and returns a
 * Boolean instead of throwing.
 */
package connectivity2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import logging.LogContext
import logging.LogLevel2
import logging.LogTags
import logging.LoggerFactory
import logging.messageWithThrowable
import logging.tagOf

internal object CellularNetworkChecker {
    /**
     * A null manager gives false on either path. Only the active network is examined, so a
     * cellular network that is up while another network is active reports false.
     */
    fun isCellularAvailable(connectivityManager: ConnectivityManager?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isCellularValidated(connectivityManager)
        } else {
            isCellularInfoActive(connectivityManager)
        }

    private fun isCellularValidated(connectivityManager: ConnectivityManager?): Boolean =
        runCatching {
            val network = connectivityManager?.activeNetwork
            val capabilities =
                if (connectivityManager != null && network != null) {
                    connectivityManager.getNetworkCapabilities(network)
                } else {
                    null
                }
            // Example: a cellular network that is connected but not yet validated gives false
            // here, while the pre-P check below would report true for it.
            capabilities != null && hasValidatedCellular(capabilities)
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = messageWithThrowable({ _: LogContext -> null }, throwable)
                // The logger is used only when ERROR is enabled, so the message is applied to a
                // logger context only when it will actually be written.
                val logger = LoggerFactory.get().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this@CellularNetworkChecker)), message(logger.context))
                }
            }.getOrElse {
                // Capabilities lookup failed: fall back to the legacy NetworkInfo check
                isCellularInfoActive(connectivityManager)
            }

    private fun isCellularInfoActive(connectivityManager: ConnectivityManager?): Boolean =
        runCatching {
            @Suppress("DEPRECATION")
            val activeNetworkInfo = connectivityManager?.activeNetworkInfo
            activeNetworkInfo != null && isCellularInfoConnected(activeNetworkInfo)
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = messageWithThrowable({ _: LogContext -> null }, throwable)
                val logger = LoggerFactory.get().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this@CellularNetworkChecker)), message(logger.context))
                }
            }
            .getOrElse { false }

    /**
     * All three must hold: INTERNET alone only says the network should reach the internet, and
     * VALIDATED adds that the system has confirmed it does.
     */
    private fun hasValidatedCellular(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /**
     * isConnectedOrConnecting also accepts a network that is still connecting, so this legacy
     * check is looser than the validated one.
     */
    @Suppress("DEPRECATION")
    private fun isCellularInfoConnected(activeNetworkInfo: NetworkInfo): Boolean =
        activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE &&
            activeNetworkInfo.isConnectedOrConnecting
}
