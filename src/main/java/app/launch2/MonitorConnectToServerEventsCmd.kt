package app.launch2

/**
 * Marks an activity over which the splash screen is not shown when the app comes back to the
 * foreground (the paywall).
 */
interface MonitorConnectToServerEventsCmd
