package wifi

/**
 * The Wi-Fi name as Android gives it (WifiInfo.getSSID): in double quotes when it is text, and
 * "<unknown ssid>" when the app may not read it.
 */
object SsidFormatter {
    private const val UNKNOWN_SSID = "<unknown ssid>"

    /** The name without its quotes; null when there is none or it is unknown. */
    fun clean(ssid: String?): String? {
        if (ssid.isNullOrBlank() || ssid == UNKNOWN_SSID) return null
        return ssid.removeSurrounding("\"")
    }

    /** The name to show: without quotes and surrounding blanks, empty when there is none. */
    fun trim(ssid: String?): String = clean(ssid)?.trim().orEmpty()
}
