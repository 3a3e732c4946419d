package app.events5

/**
 * The command type under the name its handlers use.
 */
typealias Action = Action2
