/*
 * Holds the streak parameters as serializable store state, defaulting to StreakParams.default when
 * none are given.
 */
package app.streaks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.streaks.domain.entities.StreaksStoreState")
data class StreaksStoreState(
  val streakParams: StreakParams = StreakParams.default
)
