/*
 * Defines a singleton reset command and a handler that turns it into an event flow by running the
 * injected invoker.
 */
package app.ccpa

import app.events5.StateFactory
import app.events5.StopMarker
import app.velvevio.fromSuspendBlock
import kotlinx.coroutines.flow.Flow

data object ResetCCPAFlowCmd : ItemHandler, StopMarker {

    class ResetCcpaHandler(
        private val scope: ResetInvoker
    ) : StateFactory<ResetCCPAFlowCmd> {

        /**
         * The action carries no data, so it is not read; each call builds a new flow around the
         * invoker.
         */
        override fun createState(action: ResetCCPAFlowCmd): Flow<Event4> =
            fromSuspendBlock {
                scope()
            }
    }
}
