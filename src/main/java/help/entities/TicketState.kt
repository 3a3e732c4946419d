/*
 * Bundles a ticket request with its creation time, user subject and debug-log flag into one
 * serializable value.
 */
package help.entities

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The request body is encoded under the key ticket.
 */
@Serializable
@SerialName("com.quarato.feature.help.domain.entities.TicketState")
data class TicketState(
    val createdAt: Instant,
    val userSubject: String,
    @SerialName("ticket")
    val ticketRequestBody: TicketRequestBody,
    val includeDebugLogs: Boolean,
) {

    companion object
}
