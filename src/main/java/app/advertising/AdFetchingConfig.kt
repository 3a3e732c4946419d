/*
 * Holds serializable ad-fetching settings: a refill flag, a slot count, a unit load delay, a
 * waterfall timeout and a validity period. No field has a default, so decoding needs every field;
 * createDefault builds a full instance in code.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdFetchingConfig")
data class AdFetchingConfig(
    val refill: Boolean,
    @Serializable(with = app.serialization.DurationSerializer::class)
    val nextUnitLoadDelay: Duration,
    val adSlotsCount: Int,
    @Serializable(with = app.serialization.DurationSerializer::class)
    val waterfallTimeout: Duration,
    @Serializable(with = app.serialization.DurationSerializer::class)
    val adValidityPeriod: Duration,
) {
    companion object {
        /**
         * Returns refill on, one slot, a 10-second gap between units, a 60-second waterfall
         * timeout and one-hour validity.
         */
        fun createDefault(): AdFetchingConfig {
            return AdFetchingConfig(
                refill = true,
                nextUnitLoadDelay = 10.seconds,
                adSlotsCount = 1,
                waterfallTimeout = 60.seconds,
                adValidityPeriod = 1.hours,
            )
        }
    }
}
