package mvi

import app.events5.Action2
import app.events5.Msg
import app.events5.fromMsg

/** A message that changes no state and runs [command]. */
fun commandMsg(command: Action2): Msg = command.fromMsg()
