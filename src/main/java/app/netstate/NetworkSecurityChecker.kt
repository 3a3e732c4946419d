/*
 * Decides whether the current connection counts as secure for the app. Any connection that is not
 * Wi-Fi counts as secure. On Wi-Fi, the check used depends on the SDK level: on S and above it
 * reads the active network's transport info, and below P it inspects the current saved Wi-Fi
 * configuration. Any exception thrown along the way is logged, and the result is then false.
 */
package app.netstate

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import connectivity2.WifiNetworkChecker
import logging.LogLevel
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger

/**
 * Checks whether the active or configured network is secure.
 */
internal class NetworkSecurityChecker(
    private val context: Context,
    private val sdkVersion: Int = Build.VERSION.SDK_INT,
) {
    private val connectivityManager: ConnectivityManager? by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    private val wifiManager: WifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    fun isSecure(): Boolean =
        runCatching {
            // If Wi-Fi is not available, the result is true without consulting any Wi-Fi API.
            if (!WifiNetworkChecker.isWifiAvailable(connectivityManager)) {
                true
            } else {
                when {
                    sdkVersion >= Build.VERSION_CODES.S -> isActiveNetworkSecure()
                    sdkVersion >= Build.VERSION_CODES.P -> isSecureOnLegacyApi()
                    else -> hasSecureWifiConfig()
                }
            }
        }.onFailure { error ->
            val level = LogLevel.ERROR
            val tags = LogTags.Default
            // The message provider is given a null message plus the throwable. It is only turned
            // into text when the logger exists and has ERROR enabled.
            val message = LogMessageProvider.withThrowable({ null }, error)
            Logger.instance().takeIf { it.isEnabled(level) }?.let { logger ->
                logger.log(
                    level,
                    tags(LogMessageProvider.tagOf(this@NetworkSecurityChecker)),
                    message(logger.context),
                )
            }
        }.getOrNull() ?: false

    private fun isSecureOnLegacyApi(): Boolean {
        return false
    }

    @SuppressLint("MissingPermission")
    private fun hasSecureWifiConfig(): Boolean {
        // A null list of configured networks yields false rather than an exception.
        val configuredNetworks = wifiManager.configuredNetworks ?: return false
        // Picks the first configuration whose status is CURRENT. It is secure if WPA_PSK, WPA_EAP
        // or IEEE8021X is allowed, or if its first WEP key is non-null. With no CURRENT entry the
        // result is false.
        return configuredNetworks
            .firstOrNull { it.status == WifiConfiguration.Status.CURRENT }
            ?.let { config ->
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ||
                    config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                    config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ||
                    config.wepKeys.firstOrNull() != null
            } ?: false
    }

    private fun isActiveNetworkSecure(): Boolean {
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }
        val wifiInfo = capabilities?.transportInfo as? WifiInfo
        // Only an explicitly open security type gives false. A missing active network, missing
        // capabilities or transport info that is not a WifiInfo all give true.
        return !(wifiInfo != null && wifiInfo.currentSecurityType == WifiInfo.SECURITY_TYPE_OPEN)
    }
}
