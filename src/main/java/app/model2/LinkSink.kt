package app.model2

/** Where a built metrics event goes: the metrics store, through [app.metrics.api.EventTracker]. */
typealias LinkSink = app.metrics.api.EventTracker
