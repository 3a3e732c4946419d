/*
 * Reports whether the device's active network is Ethernet or Bluetooth and usable, using two
 * matching lists of network kinds. On Android 9 (P) and later it checks the active network's
 * capabilities against the transport list and requires internet and validated capabilities.
 * Earlier versions compare the deprecated NetworkInfo type against the legacy type list, and so
 * does the P path when reading capabilities throws. Exceptions are caught per path, logged at
 * ERROR and turned into a Boolean result.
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

internal object EthernetBluetoothNetworkChecker {
    /**
     * Read only on the P path. The InlinedApi suppression covers TRANSPORT_BLUETOOTH, whose
     * constant value is compiled into this code rather than looked up on the device.
     */
    private val transportTypes =
        listOf(
            NetworkCapabilities.TRANSPORT_ETHERNET,
            @Suppress("InlinedApi")
            NetworkCapabilities.TRANSPORT_BLUETOOTH,
        )

    /**
     * Legacy counterparts of transportTypes, read before P or after a capabilities failure. A kind
     * added to one list needs its entry in the other, or the two paths disagree.
     */
    private val infoTypes =
        listOf(
            @Suppress("DEPRECATION")
            ConnectivityManager.TYPE_ETHERNET,
            @Suppress("DEPRECATION")
            ConnectivityManager.TYPE_BLUETOOTH,
        )

    /**
     * A null manager gives false on either path, and only the active network is considered.
     */
    fun isOtherAvailable(connectivityManager: ConnectivityManager?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isOtherValidated(connectivityManager)
        } else {
            isOtherInfoActive(connectivityManager)
        }

    private fun isOtherValidated(connectivityManager: ConnectivityManager?): Boolean =
        runCatching {
            val network = connectivityManager?.activeNetwork
            val capabilities =
                if (connectivityManager != null && network != null) {
                    connectivityManager.getNetworkCapabilities(network)
                } else {
                    null
                }
            capabilities != null && hasValidatedOtherTransport(capabilities)
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = messageWithThrowable({ _: LogContext -> null }, throwable)
                // The logger is used only when ERROR is enabled, so the message is applied to a
                // logger context only when it will be written.
                val logger = LoggerFactory.get().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this@EthernetBluetoothNetworkChecker)), message(logger.context))
                }
            }.getOrElse {
                // Capabilities lookup failed: fall back to the legacy NetworkInfo check
                isOtherInfoActive(connectivityManager)
            }

    private fun isOtherInfoActive(connectivityManager: ConnectivityManager?): Boolean =
        runCatching {
            @Suppress("DEPRECATION")
            val activeNetworkInfo = connectivityManager?.activeNetworkInfo
            activeNetworkInfo != null && isAnyOtherInfoConnected(activeNetworkInfo)
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = messageWithThrowable({ _: LogContext -> null }, throwable)
                val logger = LoggerFactory.get().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this@EthernetBluetoothNetworkChecker)), message(logger.context))
                }
            }
            .getOrElse { false }

    /**
     * Example: a validated Bluetooth network fails the ETHERNET pass on hasTransport, passes the
     * BLUETOOTH pass, and yields true. The internet and validated checks repeat for each transport
     * but give the same answer each time.
     */
    private fun hasValidatedOtherTransport(capabilities: NetworkCapabilities): Boolean =
        transportTypes.any { transportType ->
            capabilities.hasTransport(transportType) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }

    /**
     * True if the type equals either legacy type. A network that is still connecting also counts.
     */
    @Suppress("DEPRECATION")
    private fun isAnyOtherInfoConnected(activeNetworkInfo: NetworkInfo): Boolean =
        infoTypes.any { type ->
            activeNetworkInfo.type == type &&
                activeNetworkInfo.isConnectedOrConnecting
        }
}
