package app.connection.command

import app.events5.Action2

/**
 * A command of the connection store; [CommandRouter] hands each one to its handler.
 */
sealed interface Command : Action2
