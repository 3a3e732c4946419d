package com.quarato.feature.advertising.domain.exception

/**
 * Thrown when the user is identified as a VIP and ad initialization should be skipped.
 */
class AdsSdkDisableException : Exception("User is a VIP. Skipping ad initialization")
