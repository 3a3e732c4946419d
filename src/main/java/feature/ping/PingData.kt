/*
 * Serializable ping setup: a list of buckets, the bucket for the optimal cluster, and coordinates
 * keyed by cluster name, which are written under the key clusterLocation.
 */
package feature.ping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.ping.PingData")
class PingData(
	val buckets: List<PingBucket>,
	val optimalClusterBucket: PingBucket,
	@SerialName("clusterLocation")
	val clusterCoordinate: Map<String, ClusterCoordinate>
) {
	/**
	 * List equality depends on bucket order, while map equality ignores entry order.
	 */
	override fun equals(other: Any?) = other is PingData
		&& buckets == other.buckets
		&& optimalClusterBucket == other.optimalClusterBucket
		&& clusterCoordinate == other.clusterCoordinate

	override fun hashCode(): Int {
		var result = buckets.hashCode()
		result = 31 * result + optimalClusterBucket.hashCode()
		result = 31 * result + clusterCoordinate.hashCode()
		return result
	}

	override fun toString(): String {
		return "PingData(buckets=$buckets, optimalClusterBucket=$optimalClusterBucket, clusterCoordinate=$clusterCoordinate)"
	}

}
