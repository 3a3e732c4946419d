/*
 * Builds the flow for a permission-result command by casting the action and running one suspend
 * block through fromSuspendBlock. In that block the connection-monitor call comes before the
 * result handler.
 */
package app.command2

import app.dialog.flow.MonitorConnectionStateCmd
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.velvevio.fromSuspendBlock
import app.permission6.PermissionResult
import kotlinx.coroutines.flow.Flow
import filters.SortAction

data class UpdatePermissionResultCmd(
    private val permissionResult: PermissionResult
) : ActionContract {
    class UpdatePermissionResultHandler(
        private val permissionRepository: MonitorConnectionStateCmd,
        private val resultHandler: SortAction
    ) : StateFactory<Action2> {

        override fun createState(action: Action2): Flow<Msg> {
            // The cast throws if any other action type is routed to this handler.
            val actual = action as UpdatePermissionResultCmd
            return createFlow(actual)
        }

        // The repository call is skipped for ignored results; the result handler always runs.
        fun createFlow(command: UpdatePermissionResultCmd): Flow<Msg> =
            fromSuspendBlock {
                if (command.permissionResult != PermissionResult.IGNORED) {
                    // This call finishes inside the same block before the handler sees the result.
                    permissionRepository()
                }
                // Runs on every collection of the returned flow, including for IGNORED.
                resultHandler(command.permissionResult)
            }
    }
}
