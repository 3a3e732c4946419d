package app.rollout

/**
 * Marker type over a suspending no-argument function; adds no members of its own.
 */
interface SettingsFunction : suspend () -> Unit
