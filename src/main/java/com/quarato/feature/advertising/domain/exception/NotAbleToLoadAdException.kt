package com.quarato.feature.advertising.domain.exception

/**
 * Thrown when an ad can't be loaded due to external reasons.
 */
class NotAbleToLoadAdException : Exception(
    "Not able to load ad due to external reasons"
)
