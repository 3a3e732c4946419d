package app.commands2

import app.events5.Action2

/**
 * A command of the home screen. Sealed, so the router's when over it names every command.
 */
sealed interface AppCommand : Action2

/** The messages the home screen's command handlers send back. */
typealias Msg = app.events5.Msg

typealias Message = app.events5.Msg
