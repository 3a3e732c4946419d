package com.quarato.feature.advertising.domain.entity.error

/**
 * Thrown when the screen loses focus during ad initialization.
 */
class ScreenLostFocusDuringAdInitializationException(
    screenName: String
) : IllegalStateException("Screen lost focus during ad initialization: $screenName")
