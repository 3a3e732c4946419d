package app.events5

/**
 * Marks a command that must run to its end: the store starts it even when its scope is already
 * cancelled and does not cancel it afterwards.
 */
interface StopMarker
