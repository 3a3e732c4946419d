package app.serverlist

import analytics3.ItemLoadEvents
import app.dispatch.ItemDispatcher
import app.util.async.ListProcessor

class ServerListLoader(
    private val serverRepository: ListProcessor,
    private val serverSource: StateFactory,
    private val dispatcher: ItemDispatcher
) : StateMapper {

    /**
     * Runs the download through the dispatcher under the operation name "server_list_download".
     */
    override suspend operator fun invoke() = dispatcher.dispatch(
        ItemLoadEvents.itemLoad(
            operationName = "server_list_download",
            action = {
                fetchServersSuspend()
            }
        )
    )

    /**
     * serverSource is called again on every run, so each download processes freshly produced
     * input.
     */
    private suspend fun fetchServersSuspend() =
        serverRepository.process(serverSource())
}
