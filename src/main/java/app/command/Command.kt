package app.command

import app.events5.Action2

/**
 * A command of the banner screen, run by CommandDispatcher.
 */
interface Command : Action2
