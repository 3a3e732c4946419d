package com.quarato.feature.advertising.domain.entity.error

/**
 * Is thrown when attempting another GMA consent form while one is already being displayed.
 */
class GoogleMobileAdsConsentScreenCurrentlyShownException :
    IllegalStateException("Google Mobile Ads Consent screen is already showing")
