package app.ccpa

import app.events5.StateFactory
import app.events5.StopMarker
import app.velvevio.fromSuspendBlock
import velvevio.Flow3

data object ResetCCPAFlowCmd : ItemHandler, StopMarker {

    class ResetCcpaHandler(
        private val scope: ResetInvoker
    ) : StateFactory<ResetCCPAFlowCmd> {

        /**
         * The action carries no data; the flow only wraps a call to scope.
         */
        override fun createState(action: ResetCCPAFlowCmd): Flow3<Event4> =
            fromSuspendBlock {
                scope()
            }
    }
}
