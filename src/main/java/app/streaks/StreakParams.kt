package app.streaks

import kotlinx.datetime.Instant as Instant2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps saved data decodable after renaming or moving.
 */
@Serializable
@SerialName("com.quarato.feature.streaks.domain.entities.StreakParams")
data class StreakParams(
  val count: Int = 0,
  val lastConnectedTime: Instant2 = Instant2.fromEpochMilliseconds(0)
) {

  // The names the streak rules read: the count of days in a row and the last connection's time.
  val currentStreak: Int get() = count
  val lastSeen: Instant2 get() = lastConnectedTime

  fun withStreak(count: Int, lastSeen: Instant2): StreakParams = copy(count = count, lastConnectedTime = lastSeen)

  companion object {

    val default: StreakParams = StreakParams()
  }
}
