package app.advertising

import Zt.j_2

data class AdCache(
    val data: Any?,
    val mediationPlatform: SupportedMediationPlatform,
    val createdAt: j_2,
) {
    companion object {
        /**
         * This takes createdAt before mediationPlatform, unlike the constructor, so named
         * arguments keep the values from being swapped.
         */
        fun create(
            data: Any?,
            createdAt: j_2,
            mediationPlatform: SupportedMediationPlatform,
        ): AdCache =
            AdCache(
                data = data,
                mediationPlatform = mediationPlatform,
                createdAt = createdAt,
            )
    }
}
