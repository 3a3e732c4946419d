package app.command6

import app.events5.Msg

/** The messages that the screen commands' flows send back to the store (the name the commands give [Msg]). */
typealias Message = Msg
