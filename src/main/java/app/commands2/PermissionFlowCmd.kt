/*
 * Turns a user status flow into a stream of VipUserStatusUpdatedMsg values for PermissionFlowCmd.
 * handle logs each upstream value, then wraps the flow in PermissionFlow. Collecting
 * PermissionFlow gives each Boolean to a PermissionCollector, which wraps it in a message for the
 * downstream collector. The stream runs for as long as the status source does.
 */
package app.commands2

import android.util.Log
import app.events5.Action
import app.events5.Msgs.msgName
import app.events5.Msg
import app.events5.StateFactory
import app.messages2.VipUserStatusUpdatedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import status.UserStatusSource

object PermissionFlowCmd : AppCommand {
    override fun toString(): String = msgName(this)

    class PermissionFlowHandler(private val statusSource: UserStatusSource) : StateFactory<Action> {

        fun handle(cmd: PermissionFlowCmd): Flow<Any?> {
            val userInfoFlow = statusSource()

            // onEach only adds the log call, and values pass through unchanged.
            val source = userInfoFlow.onEach { enabled ->
                Log.i("mulitplatform", "userInfo updated for disabled mpf: $enabled")
            }

            return PermissionFlow(source)
        }

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action): Flow<Msg> {
            return handle(action as PermissionFlowCmd) as Flow<Msg>
        }

        private class PermissionFlow(private val source: Flow<Any>) : Flow<Any?> {
            override suspend fun collect(collector: FlowCollector<Any?>) {
                source.collect(PermissionCollector(collector))
            }

            private class PermissionCollector(private val collector: FlowCollector<Any?>) :
                FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // Any upstream value that is not a Boolean throws ClassCastException here and
                    // ends collection.
                    val enabled = value as Boolean
                    collector.emit(VipUserStatusUpdatedMsg(enabled))
                }
            }
        }
    }

}
