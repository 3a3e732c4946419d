package app.check

/** The messages the connection report's commands send back. */
typealias Msg = app.events5.Msg

typealias Message = app.events5.Msg
