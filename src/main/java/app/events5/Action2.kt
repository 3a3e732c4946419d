package app.events5

/**
 * A command: a side effect that an [Update] asks the store to run. Its handler turns it into a flow
 * of messages that the store reduces in turn.
 */
interface Action2
