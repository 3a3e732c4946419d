package entities

import app.tags.Identifiable

/** Remote config key of the IP-checker endpoint list. */
enum class IpInfoTag(private val key: String) : Identifiable {
    IP_INFO("ip_checker_endpoints");

    override fun getId(): String = key
}
