package app.startup

import app.config.entities.AppUpdateInfo
import app.events5.Action2
import app.events5.StateFactory
import app.rollout.ConfigHandler
import velvevio.Flow3
import kotlinx.coroutines.flow.channelFlow as buildFlow

/**
 * As a data class, two commands are equal when their updateInfo is equal.
 */
data class MarkUpdateDismissedCmd(val updateInfo: AppUpdateInfo) :
    MonitorBackgroundActionRequestCmd {

    class MarkUpdateDismissedHandler(
        private val store: ConfigHandler,
    ) : StateFactory {
        /**
         * Only stores the update info; no message is sent back.
         */
        fun handle(cmd: MarkUpdateDismissedCmd): Flow3 = buildFlow {
            store(cmd.updateInfo)
        }


        override fun createState(a: Action2): Flow3 =
            handle(a as MarkUpdateDismissedCmd)

    }


}
