package app.startup

import app.events5.Action2

/**
 * A command of the splash screen's startup flow, run by [AttemptReader].
 */
interface MonitorBackgroundActionRequestCmd : Action2
