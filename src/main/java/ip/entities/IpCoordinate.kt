/*
 * Sealed coordinate type: either HasIpCoordinate with a position, or NoIpCoordinate.
 */
package ip.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.device.info.ip.domain.entities.IpCoordinate")
sealed interface IpCoordinate
