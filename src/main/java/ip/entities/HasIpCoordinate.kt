/*
 * Coordinate variant that carries a latitude and longitude, serialized under a fixed type name.
 */
package ip.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.device.info.ip.domain.entities.HasIpCoordinate")
data class HasIpCoordinate(val lat: Double,
                      val lon: Double,
): IpCoordinate
