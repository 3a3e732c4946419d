package app.callback2

/**
 * A suspending no-argument action.
 */
interface EventHandler : suspend () -> Unit
