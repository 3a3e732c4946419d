/*
 * Carries an AppUpdateInfo to a handler whose flow hands it to ConfigHandler.apply when collected.
 */
package app.startup

import app.config.entities.AppUpdateInfo
import app.events5.Msg
import app.events5.StateFactory
import app.rollout.ConfigHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

data class MarkUpdateDismissedCmd(val updateInfo: AppUpdateInfo) :
    MonitorBackgroundActionRequestCmd {

    class MarkUpdateDismissedHandler(
        private val store: ConfigHandler,
    ) : StateFactory<MarkUpdateDismissedCmd> {
        /**
         * Emits no messages: the flow completes once apply returns, and an exception from apply
         * reaches the collector.
         */
        fun handle(cmd: MarkUpdateDismissedCmd): Flow<Msg> = channelFlow {
            store.apply(cmd.updateInfo)
        }


        override fun createState(a: MarkUpdateDismissedCmd): Flow<Msg> = handle(a)

    }


}
