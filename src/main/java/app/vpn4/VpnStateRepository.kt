package app.vpn4

import app.support.content.ItemProcessor
import app.support.content.SupportContent
import help.entities.TicketState
import help.entities.UserInputItem

/**
 * Forwards each RequestExecutor call: state and lists go to SupportContent, connecting goes to
 * ItemProcessor. Holds no state of its own.
 */
class VpnStateRepository(
    private val repository: SupportContent,
    private val connector: ItemProcessor,
) : RequestExecutor {
    override fun saveState(item: UserInputItem) {
        repository.setState(item)
    }

    override fun getServers(): List<VpnZone> {
        return repository.getSupportReasons()
    }

    override fun getCurrentServer(): VpnZone {
        return repository.getState()
    }

    override fun getHistory(): List<SupportMessage> {
        return repository.getTopics()
    }

    override suspend fun connect(ticketState: TicketState): Result<VpnConnection> {
        return connector.process(ticketState)
    }
}
