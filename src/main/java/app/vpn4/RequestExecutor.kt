package app.vpn4

import help.entities.EmailSubjectItem
import help.entities.HelpTopic
import help.entities.TicketState
import help.entities.UserInputItem

/** The help screens' content and the ticket being written, and where a finished ticket goes. */
interface RequestExecutor {
    fun update(item: UserInputItem)

    /** The subjects a ticket can be about. */
    fun getDiagnostics(): List<EmailSubjectItem>

    /** The ticket the user is writing (set by [update]). */
    fun getContext(): UserInputItem

    /** The help topics with their FAQ. */
    fun getHistory(): List<HelpTopic>

    suspend fun execute(ticketState: TicketState): Result<Boolean>
}
