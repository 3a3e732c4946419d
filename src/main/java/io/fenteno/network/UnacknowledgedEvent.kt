/*
 * Holds one unacknowledged event's identifier, decoded from an eventId field.
 */
package io.fenteno.network

import kotlinx.serialization.Serializable

@Serializable
internal data class UnacknowledgedEvent(
    val eventId: String
)
