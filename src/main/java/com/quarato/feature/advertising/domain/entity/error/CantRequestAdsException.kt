package com.quarato.feature.advertising.domain.entity.error

/**
 * Thrown when app is unable to request ads.
 */
class CantRequestAdsException : IllegalStateException("Can't request ads")
