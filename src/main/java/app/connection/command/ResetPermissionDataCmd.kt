/*
 * Clears stored permission data when its command is handled: each collection of the flow calls the
 * injected ActionFunction once.
 */
package app.connection.command

import filters.ActionFunction
import app.events5.Msg
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object ResetPermissionDataCmd : Command {
    class ResetPermissionDataHandler(
        private val permissionDataStore: ActionFunction,
    ) : StateFactory<ResetPermissionDataCmd> {
        override fun createState(action: ResetPermissionDataCmd): Flow<Msg> = action.handle()

        fun ResetPermissionDataCmd.handle(): Flow<Msg> {
            return flow {
                // The flow emits nothing, so collectors see only completion, or the exception if
                // invoke() throws.
                permissionDataStore.invoke()
            }
        }
    }
}
