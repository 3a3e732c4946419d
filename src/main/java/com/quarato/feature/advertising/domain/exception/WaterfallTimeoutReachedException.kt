package com.quarato.feature.advertising.domain.exception

import java.util.concurrent.CancellationException

/**
 * Thrown when specific ad load waterfall exceeds allowed time limit.
 */
class WaterfallTimeoutReachedException : CancellationException(
    "waterfall timeout has been reached"
)
