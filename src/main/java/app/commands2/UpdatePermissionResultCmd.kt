/*
 * Records a permission result when the command's flow is collected. The flow emits nothing and
 * only makes the store calls, so nothing happens until a collector runs it.
 */
package app.commands2

import filters.SortAction
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import app.permission6.PermissionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import filters.ActionFunction as PermissionStore

data class UpdatePermissionResultCmd(private val permissionResult: PermissionResult) : AppCommand {
    class UpdatePermissionResultHandler(
        private val permissionStore: PermissionStore,
        private val permissionUpdater: SortAction
    ) :
        StateFactory<Action> {
        fun handle(cmd: UpdatePermissionResultCmd): Flow<Any?> = flow {
            // An IGNORED result skips permissionStore but still reaches permissionUpdater below.
            if (cmd.permissionResult != PermissionResult.IGNORED) {
                permissionStore()
            }
            permissionUpdater(cmd.permissionResult)

        }

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action): Flow<Msg> {
            return handle(action as UpdatePermissionResultCmd) as Flow<Msg>
        }
    }
}
