package cache

import Zt.j_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.domain.entities.Cache")
data class Cache<out T> (
        val timestamp: j_2,
        val data: T
) {
    companion object {
        fun <T> create(data: T, timestamp: j_2): Cache<T> {
            return Cache(timestamp = timestamp, data = data)
        }
        /**
         * Extension on any value; stamps it with the current time rather than a timestamp supplied
         * by the caller.
         */
        fun <T> T.createNow(): Cache<T> {
            return Cache(timestamp = currentTimestamp(), data = this)
        }
    }
}
