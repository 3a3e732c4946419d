package admodel

import app.advertising.AdCache
import kotlin.time.Duration
import time.CurrentTimeFactory

/** An ad is outdated once it has been cached for longer than [validityPeriod]. */
fun isAdOutdated(ad: AdCache, validityPeriod: Duration, clock: CurrentTimeFactory): Boolean =
    clock() - ad.createdAt > validityPeriod
