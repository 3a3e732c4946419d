package app.events

import app.events5.Consumer

/** An ad screen state delivered as a one-time event. */
typealias LogAnalyticsEventCmd = Consumer<*>
