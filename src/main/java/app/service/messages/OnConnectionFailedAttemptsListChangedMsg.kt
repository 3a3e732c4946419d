package app.service.messages

import app.functional.UnaryFunction
import app.util2.putFirstWithLimit
import app.vpn.connection.FailedAttempt
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo

/**
 * Records a failed connection attempt in StoredConnectionInfo.
 */
data class OnConnectionFailedAttemptsListChangedMsg(private val failedAttempt: FailedAttempt) :
    UnaryFunction {

    /**
     * The new attempt goes through putFirstWithLimit (app.util2) with a limit of 5. All other fields
     * are copied unchanged.
     */
    override fun invoke(state: Any?): Any? = (state as StoredConnectionInfo).let { storedConnectionInfo ->
        storedConnectionInfo.copy(
            failedConnectionAttempts = storedConnectionInfo.failedConnectionAttempts.putFirstWithLimit(
                limit = 5,
                element = failedAttempt
            )
        )
    }
}
