/*
 * Sealed root of the protocol commands; Msgs.msgName supplies their names.
 */
package protocol

import app.events5.Action2
import app.events5.Msgs

sealed class ProtocolCmd : Action2 {
    override fun toString(): String = Msgs.msgName(this)
}
