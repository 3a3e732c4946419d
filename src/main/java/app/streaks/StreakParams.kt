package app.streaks

import kotlinx.datetime.Instant as Instant2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps saved data decodable after renaming or moving.
 */
@Serializable
@SerialName("com.quarato.feature.streaks.domain.entities.StreakParams")
internal data class StreakParams(
  val count: Int = 0,
  val lastConnectedTime: Instant2 = Instant2.fromEpochMilliseconds(0)
) {

  companion object {

    val default: StreakParams = StreakParams()
  }
}
