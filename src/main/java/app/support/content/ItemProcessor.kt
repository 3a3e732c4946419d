package app.support.content

import help.entities.TicketState

fun interface ItemProcessor {
    /**
     * Sends the ticket; the result tells whether the help desk took it.
     */
    suspend fun process(ticketState: TicketState): Result<Boolean>
}
