/*
 * Serializable record of connection history: a connection counter, the last connect time, the
 * counter value at a plan change, the last pre-connection parameters and a list of failed
 * attempts. The explicit SerialName fixes the serialized type name apart from this package, so
 * moving or renaming the class leaves that name unchanged.
 */
package app.vpn.connection

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.vpn.connection.domain.entities.ConnectionInfoStoreState")
data class ConnectionInfoStoreState(
    val connectionCount: Int,
    val lastConnectedTime: Instant,
    val connectionCountOnPlanChange: Int,
    val lastPreConnectionParams: PreConnectionParams,
    val failedConnectionAttempts: List<FailedAttempt>
) {
    override fun toString(): String {
        return "ConnectionInfoStoreState(" +
            "connectionCount=$connectionCount, " +
            "lastConnectedTime=$lastConnectedTime, " +
            "connectionCountOnPlanChange=$connectionCountOnPlanChange, " +
            "lastPreConnectionParams=$lastPreConnectionParams, " +
            "failedConnectionAttempts=$failedConnectionAttempts" +
            ")"
    }

    companion object {
        /**
         * Baseline value with zero counts, no failed attempts and lastConnectedTime at the Unix
         * epoch (0 ms).
         */
        val default = ConnectionInfoStoreState(
            connectionCount = 0,
            lastConnectedTime = Instant.fromEpochMilliseconds(0),
            connectionCountOnPlanChange = 0,
            lastPreConnectionParams = PreConnectionParams.DEFAULT,
            failedConnectionAttempts = emptyList()
        )
    }
}
