package app.startup

import app.consent.ModelHandler
import app.consent.StringHandler
import app.events5.Msg
import app.events5.StateFactory
import ccpa.CCPAToken
import ccpa.TokenValidationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Startup command of a launch that carries a CCPA token (the /allow_rdp deep link).
 */
data class MonitorConnectToServerEventsCmd(val token: CCPAToken) : MonitorBackgroundActionRequestCmd {

    class Handler(
        private val tokenUpdater: StringHandler,
        private val statusUpdater: ModelHandler,
    ) : StateFactory<MonitorConnectToServerEventsCmd> {
        /**
         * Stores the token and sets its validation result back to Unknown, so the new token is
         * validated again; nothing is emitted.
         */
        override fun createState(action: MonitorConnectToServerEventsCmd): Flow<Msg> = flow {
            tokenUpdater.handle(action.token.data)
            statusUpdater.handle(TokenValidationResult.Unknown)
        }
    }
}
