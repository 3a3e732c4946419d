package com.quarato.feature.advertising.ironsource.domain.entity

/**
 * The error that might be thrown from ironSource network during an ad load
 */
data class IronSourceAdError(
    val code: Int,
    override val message: String,
) : Exception(message)
