package utils

import android.util.Patterns

/** Whether a text is an IPv4 address, as the debug screen's fixed IP must be. */
object IpValidator {
    @JvmStatic
    fun isValid(ip: String?): Boolean = ip != null && Patterns.IP_ADDRESS.matcher(ip).matches()
}
