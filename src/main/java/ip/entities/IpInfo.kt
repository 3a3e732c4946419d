/*
 * Serializable lookup record for an IP address, holding country, location, network and provider
 * fields. The coordinate field is polymorphic over the sealed IpCoordinate variants, and
 * postalCode is read and written under the key "postal".
 */
package ip.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.device.info.ip.domain.entities.IpInfo")
data class IpInfo(
        val countryCode: String,
        val ip: String,
        val coordinate: IpCoordinate,
        val city: String,
        val region: String,
        @SerialName("postal")
        val postalCode: String,
        val asNumber: Int,
        val isp: String,
        val connectionType: String,
        val geoNameId: Int,
){
    companion object {
        /**
         * Placeholder instance with empty strings, zero for both numeric ids, and NoIpCoordinate
         * in place of a position.
         */
        val EMPTY = IpInfo(
                countryCode = "",
                ip = "",
                coordinate = NoIpCoordinate,
                city = "",
                region = "",
                postalCode = "",
                asNumber = 0,
                isp = "",
                connectionType = "",
                geoNameId = 0)
    }

}
