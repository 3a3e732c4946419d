package cache

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.domain.entities.Cache")
data class Cache<out T> (
        val timestamp: Instant,
        val data: T
) {
    /** The value, as ServerAvailabilityFilter reads it. */
    val value: T get() = data

    companion object {
        fun <T> create(data: T, timestamp: Instant): Cache<T> {
            return Cache(timestamp = timestamp, data = data)
        }

        /** A value with no time of its own: stamped at the distant past, so it never counts as fresh. */
        fun <T> withoutTimestamp(data: T): Cache<T> = Cache(timestamp = Instant.DISTANT_PAST, data = data)
        /**
         * Extension on any value; stamps it with the current time rather than a timestamp supplied
         * by the caller.
         */
        fun <T> T.createNow(): Cache<T> {
            return Cache(timestamp = Clock.System.now(), data = this)
        }
    }
}
