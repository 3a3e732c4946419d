/*
 * Records that the app was launched after a reboot: collecting the handler's flow passes true to
 * the injected BooleanSuspendListener.
 */
package app.connection.command

import app.callbacks.BooleanSuspendListener
import app.events5.Msg
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object SetAppLaunchedAfterRebootStateCmd : Command {
    class SetAppLaunchedAfterRebootStateHandler(
        private val appLaunchStateStore: BooleanSuspendListener,
    ) : StateFactory<SetAppLaunchedAfterRebootStateCmd> {
        override fun createState(action: SetAppLaunchedAfterRebootStateCmd): Flow<Msg> = action.handle()

        fun SetAppLaunchedAfterRebootStateCmd.handle(): Flow<Msg> {
            // Always writes true, whatever the state was before, and completes without emitting
            // any message.
            return flow { appLaunchStateStore.onChangedSuspend(true) }
        }
    }
}
