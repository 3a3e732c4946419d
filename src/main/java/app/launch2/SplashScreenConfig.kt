/*
 * Serializable splash settings: the loading timeout is read from the key
 * screenLoadingTimeoutSeconds through DurationSerializer and is 30 seconds when that key is
 * absent.
 */
package app.launch2

import app.serialization.DurationSerializer
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SplashScreenConfig(
    @Serializable(with = DurationSerializer::class)
    @SerialName("screenLoadingTimeoutSeconds")
    val screenLoadingTimeout: Duration = 30.toDuration(DurationUnit.SECONDS),
)
