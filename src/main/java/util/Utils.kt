package util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.provider.Settings
import android.util.Base64
import common.AppContextHolder
import java.util.Locale
import logging.Logger

/** What the V2Ray engine asks of the device: the app's locale, the tunnel's DNS servers, a device id for its keys. */
object Utils {
    val locale: Locale get() = Locale.getDefault()

    val vpnDnsServers: List<String> = listOf("1.1.1.1", "8.8.8.8")

    private val ipv4 = Regex("""(25[0-5]|2[0-4]\d|1?\d?\d)(\.(25[0-5]|2[0-4]\d|1?\d?\d)){3}""")

    /** Whether [address] is an IPv4 or IPv6 address rather than a host name. */
    fun isPureIpAddress(address: String): Boolean =
        ipv4.matches(address) || (address.contains(':') && address.all { it.isLetterOrDigit() || it == ':' || it == '.' })

    /** The device's ANDROID_ID, base64, as the base of the core's XUDP keys. */
    fun getDeviceIdForXUDPBaseKey(): String {
        val id = Settings.Secure.getString(AppContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return Base64.encodeToString(id.toByteArray().copyOf(32), Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
    }
}

/** A context whose resources resolve in [locale]. */
object MyContextWrapper {
    fun wrap(context: Context, locale: Locale): ContextWrapper {
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        return ContextWrapper(context.createConfigurationContext(configuration))
    }
}

/** Writes the V2Ray engine's message at DEBUG; a failing message is dropped. */
fun logSafely(message: () -> String) {
    runCatching { Logger.current().d("V2ray") { message() } }
}
