/*
 * Serializable help desk ticket payload: the body wraps a Ticket, which holds its requester and
 * comment.
 */
package help.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The help desk's ticket request: `{"ticket": {...}}`. */
@Serializable
data class TicketRequestBody(val ticket: Ticket)

/**
 * Only customFields is renamed on the wire, to custom_fields; the other keys keep their property
 * names.
 */
@Serializable
data class Ticket(
    val requester: Requester,
    val subject: String,
    val type: String,
    val priority: String,
    @SerialName("custom_fields") val customFields: List<CustomField>,
    val comment: Comment,
)

@Serializable
data class Requester(val name: String, val email: String)
