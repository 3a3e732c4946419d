/*
 * Answers the wait command with one message built from a single call to shouldWaitSource.
 */
package app.commands2

import app.dialog.flow.ShouldWaitSource
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.messages2.NotificationStatusChangedMsg
import kotlinx.coroutines.flow.flow

class ShouldWaitForCcpaCmdHandler(private val shouldWaitSource: ShouldWaitSource) : StateFactory<Action2> {
	fun shouldWaitFlow(cmd: ShouldWaitForCcpaCmd) =
		flow {
			val booleanValue = shouldWaitSource()
			emit(NotificationStatusChangedMsg(booleanValue))
		}

	/**
	 * Any other Action2 type fails the cast with a ClassCastException.
	 */
	override fun createState(a: Action2) = shouldWaitFlow(a as ShouldWaitForCcpaCmd)
}
