package app.startup

/**
 * The last command of the startup list; it marks the end of the list and [AttemptReader] runs
 * nothing for it.
 */
data object TrailingStartupCmd : MonitorBackgroundActionRequestCmd
