/*
 * Reports whether the device's active network is Wi-Fi and usable, choosing the check by OS level.
 * On Android 9 (P) and later it requires the active network's capabilities to show Wi-Fi transport
 * plus the internet and validated capabilities. Earlier versions use the deprecated NetworkInfo
 * type and connecting state, and so does the P path when reading capabilities throws. Failures are
 * caught, logged at ERROR and turned into a Boolean rather than thrown.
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

internal object WifiNetworkChecker {
    /**
     * A null manager gives false on either path. Only the active network is looked at, so Wi-Fi
     * that is connected while another network is active reports false.
     */
    fun isWifiAvailable(connectivityManager: ConnectivityManager?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isWifiValidated(connectivityManager)
        } else {
            isWifiInfoActive(connectivityManager)
        }

    private fun isWifiValidated(connectivityManager: ConnectivityManager?): Boolean =
        runCatching {
            val network = connectivityManager?.activeNetwork
            val capabilities =
                if (connectivityManager != null && network != null) {
                    connectivityManager.getNetworkCapabilities(network)
                } else {
                    null
                }
            // Example: an active, validated Ethernet network fails hasTransport(TRANSPORT_WIFI)
            // and gives false. A Wi-Fi network that is not yet validated also gives false.
            capabilities != null && hasValidatedWifi(capabilities)
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = messageWithThrowable({ _: LogContext -> null }, throwable)
                // The logger is used only when ERROR is enabled, so the message is applied to a
                // logger context only when it will be written.
                val logger = LoggerFactory.get().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this@WifiNetworkChecker)), message(logger.context))
                }
            }.getOrElse {
                // Capabilities lookup failed: fall back to the legacy NetworkInfo check
                isWifiInfoActive(connectivityManager)
            }

    private fun isWifiInfoActive(connectivityManager: ConnectivityManager?): Boolean =
        runCatching {
            @Suppress("DEPRECATION")
            val activeNetworkInfo = connectivityManager?.activeNetworkInfo
            activeNetworkInfo != null && isWifiInfoConnected(activeNetworkInfo)
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = messageWithThrowable({ _: LogContext -> null }, throwable)
                val logger = LoggerFactory.get().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(tagOf(this@WifiNetworkChecker)), message(logger.context))
                }
            }
            .getOrElse { false }

    /**
     * All three must hold. VALIDATED means the system has confirmed that internet access works,
     * which is stricter than INTERNET alone.
     */
    private fun hasValidatedWifi(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /**
     * isConnectedOrConnecting accepts a network that is still connecting, so before P a Wi-Fi link
     * without confirmed internet can still report true.
     */
    @Suppress("DEPRECATION")
    private fun isWifiInfoConnected(activeNetworkInfo: NetworkInfo): Boolean =
        activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI &&
            activeNetworkInfo.isConnectedOrConnecting
}
