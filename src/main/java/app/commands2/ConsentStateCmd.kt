/*
 * Singleton consent-state command whose toString reports its name through Msgs.msgName.
 */
package app.commands2

import app.events5.Msgs

object ConsentStateCmd : AppCommand {
	override fun toString() = Msgs.msgName(this)
}
