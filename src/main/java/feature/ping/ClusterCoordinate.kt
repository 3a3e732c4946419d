/*
 * Serializable latitude and longitude pair stored under a fixed serial name, with equality,
 * hashing and text form written by hand.
 */
package feature.ping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.ping.ClusterCoordinate")
class ClusterCoordinate(
	val latitude: Double,
	val longitude: Double
) {
	/**
	 * Double.compareTo gives a total order, so NaN equals NaN and 0.0 differs from -0.0, which
	 * matches Double.hashCode.
	 */
	override fun equals(other: Any?) = other is ClusterCoordinate && latitude.compareTo(other.latitude) == 0 && longitude.compareTo(other.longitude) == 0

	override fun hashCode(): Int {
		var result = latitude.hashCode()
		result = 31 * result + longitude.hashCode()
		return result
	}

	override fun toString(): String {
		return "ClusterCoordinate(latitude=$latitude, longitude=$longitude)"
	}
}
