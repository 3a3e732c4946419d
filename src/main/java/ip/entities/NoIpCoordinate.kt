/*
 * Singleton coordinate variant for an absent position, with no fields to serialize.
 */
package ip.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.device.info.ip.domain.entities.NoIpCoordinate")
data object NoIpCoordinate : IpCoordinate {

    override fun toString() = "NoIpCoordinate"

}
