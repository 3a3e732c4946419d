package cache

import kotlin.time.Duration
import time.CurrentTimeFactory

/**
 * A cached value is valid while less than [lifetime] has passed since it was stored.
 */
fun Cache<*>.isCacheValid(lifetime: Duration, clock: CurrentTimeFactory): Boolean = clock() < timestamp + lifetime
