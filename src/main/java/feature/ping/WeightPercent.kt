/*
 * A serializable percentage weight that wraps an Int. Construction throws IllegalArgumentException
 * for values outside 0 to 100 inclusive.
 */
package feature.ping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.ping.WeightPercent")
@JvmInline
value class WeightPercent(val value: Int) {
  init {
    require(value in 0..100) { "Weight percent must be between 0 and 100" }
  }
}
