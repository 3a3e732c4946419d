package flow

import app.events5.Action2
import app.events5.Msgs

// Base class of the v2ray commands; toString() shows the message name.
sealed class V2rayCmd : Action2 {

    /**
     * Names a command by its message name rather than the default object identity.
     */
    override fun toString(): String {
        return Msgs.msgName(this)
    }
}
