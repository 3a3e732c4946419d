package app.startup

/**
 * Startup command of a launch without a CCPA token: the stored token and its validation result
 * stay as they are, so [AttemptReader] runs nothing for it.
 */
data object NoTokenStartupCmd : MonitorBackgroundActionRequestCmd
