package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The analytics event that the service's child state handling (ChildConnectionStateHandler) asks for when the engine
 * disconnects or the VPN is revoked. The code names no event for it, so it sends none.
 */
data object LogAnalyticsEventCmd : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any = emptyFlow<Unit>()
}
