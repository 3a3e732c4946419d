/*
 * Singleton command whose handler invokes the PermissionSessionCounter and completes without
 * emitting any message.
 */
package app.connection.command

import app.dialog.flow.PermissionSessionCounter
import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object IncrementPermissionSessionCountCmd : Command {

    class IncrementPermissionSessionCountCmdHandler(
        private val permissionSessionStore: PermissionSessionCounter
    ) : StateFactory<Action2> {
        /**
         * The counter runs only when the returned flow is collected, and once for each collection.
         */
        override fun createState(action: Action2): Flow<Msg> = flow {
            permissionSessionStore()
        }
    }
}
