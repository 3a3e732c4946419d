/*
 * Serializable single flag stored under the has_passed_threshold key; it decodes to false when
 * that key is absent.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdSessionThresholdState")
data class AdSessionThresholdState(
    @SerialName("has_passed_threshold")
    val hasPassedThreshold: Boolean = false,
)
