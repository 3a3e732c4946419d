/*
 * Serializable pair of a ping count and a WeightPercent under a fixed serial name, with equality,
 * hashing and text form written by hand; toString labels it Bucket.
 */
package feature.ping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.ping.Bucket")
class PingBucket(
	val pingAmount: Int,
	val weightPercent: WeightPercent
) {
	override fun equals(other: Any?) = other is PingBucket
		&& pingAmount == other.pingAmount
		&& weightPercent == other.weightPercent

	override fun hashCode(): Int {
		var result = pingAmount.hashCode()
		result = 31 * result + weightPercent.hashCode()
		return result
	}

	override fun toString(): String {
		return "Bucket(pingAmount=$pingAmount, weightPercent=$weightPercent)"
	}

}
