/*
 * Implements RequestExecutor over SupportContent and ItemProcessor: state reads and writes,
 * reasons and topics go to the repository, and ticket submission goes to the processor.
 */
package app.vpn4

import app.support.content.ItemProcessor
import app.support.content.SupportContent
import help.entities.EmailSubjectItem
import help.entities.HelpTopic
import help.entities.TicketState
import help.entities.UserInputItem

class VpnStateRepository(
    private val repository: SupportContent,
    private val connector: ItemProcessor,
) : RequestExecutor {
    override fun update(item: UserInputItem) {
        repository.setState(item)
    }

    override fun getDiagnostics(): List<EmailSubjectItem> {
        return repository.supportReasons
    }

    override fun getContext(): UserInputItem {
        return repository.state
    }

    override fun getHistory(): List<HelpTopic> {
        return repository.topics
    }

    /**
     * Suspends until the processor finishes and returns its Result unchanged.
     */
    override suspend fun execute(ticketState: TicketState): Result<Boolean> {
        return connector.process(ticketState)
    }
}
