/*
 * Singleton command whose toString is the name from Msgs.msgName.
 */
package app.commands2

import app.events5.Msgs

object ShouldWaitForCcpaCmd : AppCommand {
	override fun toString() = Msgs.msgName(this)
}
