package app.service.messages

import app.functional.UnaryFunction
import app.util2.ListUtils
import app.vpn.connection.FailedAttempt
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo

/**
 * Records a failed connection attempt in StoredConnectionInfo.
 */
data class OnConnectionFailedAttemptsListChangedMsg(private val failedAttempt: FailedAttempt) :
    UnaryFunction {

    /**
     * The new attempt goes through ListUtils.putFirstWithLimit with a limit of 5. All other fields
     * are copied unchanged.
     */
    override fun invoke(storedConnectionInfo: StoredConnectionInfo): StoredConnectionInfo =
        storedConnectionInfo.copy(
            failedConnectionAttempts = ListUtils.putFirstWithLimit(
                list = storedConnectionInfo.failedConnectionAttempts,
                limit = 5,
                item = failedAttempt
            )
        )
}
