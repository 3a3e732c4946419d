package app.util.async

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The latency a server gets when its ping fails (ping waits at most one second); a measured
 * latency below it counts as fast.
 */
val oneSecond: Duration = 1.seconds
