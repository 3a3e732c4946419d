package app.cachepolicy

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

/**
 * How long a loaded server list is used before it is loaded again.
 */
fun serverListCacheLifetime(): Duration = 1.hours
