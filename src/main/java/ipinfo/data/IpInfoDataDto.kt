/*
 * Decodes an IP-checker response and exposes it through the ConnectionInfo getters. Each getter
 * returns one decoded field unchanged, apart from getLocation, which combines two.
 */
package ipinfo.data

import ip.entities.HasIpCoordinate
import ip.entities.IpCoordinate
import ip.entities.NoIpCoordinate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * IP info as an IP-checker endpoint answers it. Missing keys decode to null. The ConnectionInfo
 * getters carry other names; each returns the field that ConnectionConfigFactory puts in that
 * place of IpInfo.
 */
@Serializable
class IpInfoDataDto(
    @SerialName("countryCode") private val country: String? = null,
    @SerialName("ip") private val address: String? = null,
    @SerialName("lat") private val latitude: Double? = null,
    @SerialName("lon") private val longitude: Double? = null,
    @SerialName("city") private val cityName: String? = null,
    @SerialName("region") private val regionName: String? = null,
    @SerialName("postal") private val postal: String? = null,
    @SerialName("asNumber") private val asNumber: Int? = null,
    @SerialName("isp") private val ispName: String? = null,
    @SerialName("connectionType") private val type: String? = null,
    @SerialName("geoNameId") private val geoNameId: Int? = null,
) : ConnectionInfo {
    /**
     * Returns the value of the countryCode key.
     */
    override fun getHost(): String? = country

    override fun getProfileName(): String? = address

    /**
     * Needs both coordinates. lat 48.1 with no lon gives NoIpCoordinate, while lat 48.1 with lon
     * 11.6 gives HasIpCoordinate(48.1, 11.6).
     */
    override fun getLocation(): IpCoordinate =
        if (latitude != null && longitude != null) HasIpCoordinate(latitude, longitude) else NoIpCoordinate

    /**
     * Returns the value of the city key.
     */
    override fun getPassword(): String? = cityName

    override fun getCountryCode(): String? = regionName

    override fun getUsername(): String? = postal

    /**
     * Returns the value of the asNumber key, so a response without it gives null.
     */
    override fun getTimeout(): Int? = asNumber

    override fun getServerAddress(): String? = ispName

    override fun getConnectionType(): String? = type

    /**
     * Returns the value of the geoNameId key.
     */
    override fun getPort(): Int? = geoNameId
}
