package com.quarato.feature.advertising.domain.exception

/**
 * Thrown when ad load cycle attempted, but failed
 */
class AdLoadCycleFailedException : Exception("Ad load cycle failed")
