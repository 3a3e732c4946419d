package app.streaks

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps saved data decodable after renaming or moving.
 */
@Serializable
@SerialName("com.quarato.feature.streaks.domain.entities.StreakParams")
data class StreakParams(
  val count: Int = 0,
  val lastConnectedTime: Instant = Instant.fromEpochMilliseconds(0)
) {

  // The names the streak rules read: the count of days in a row and the last connection's time.
  val currentStreak: Int get() = count
  val lastSeen: Instant get() = lastConnectedTime

  fun withStreak(count: Int, lastSeen: Instant): StreakParams = copy(count = count, lastConnectedTime = lastSeen)

  companion object {

    val default: StreakParams = StreakParams()
  }
}
