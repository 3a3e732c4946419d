/*
 * Pairs an untyped loaded ad with its mediation platform and creation instant.
 */
package app.advertising

import kotlinx.datetime.Instant

data class AdCache(
    val data: Any?,
    val mediationPlatform: SupportedMediationPlatform,
    val createdAt: Instant,
) {
    companion object {
        /**
         * Builds the same value as the constructor; createdAt precedes mediationPlatform here.
         */
        fun create(
            data: Any?,
            createdAt: Instant,
            mediationPlatform: SupportedMediationPlatform,
        ): AdCache =
            AdCache(
                data = data,
                mediationPlatform = mediationPlatform,
                createdAt = createdAt,
            )
    }
}
