package com.quarato.feature.advertising.domain.entities

/**
 * Thrown if a loading of an ad was unsuccessful.
 *
 * @param code error code of the failed load.
 */
class LoadAdException(
    val code: Int,
    message: String
) : Exception(message)
