package app.actions4

/**
 * Adds no members; it only names a suspending one-argument function type (a Function2 with its continuation).
 */
interface TwoArgAction : suspend (Boolean) -> Unit
