package app.dispatch

import app.events5.Action2

/** The confirmation dialog's commands, run by its [Dispatcher]. */
sealed interface Request : Action2
