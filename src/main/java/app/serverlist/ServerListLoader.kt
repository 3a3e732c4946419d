/*
 * Loads a ServiceSource: serverSource builds an input, serverRepository processes it, and that
 * work is wrapped by itemLoad under "server_list_download" and passed to dispatcher.load, whose
 * result is returned.
 */
package app.serverlist

import analytics3.itemLoad
import app.model2.ServiceSource
import app.util.async.ListProcessor
import store.RemoteConfigStore

class ServerListLoader(
    private val serverRepository: ListProcessor,
    private val serverSource: StateFactory,
    private val dispatcher: RemoteConfigStore
) : StateMapper {

    override suspend operator fun invoke(): ServiceSource = dispatcher.load(
        itemLoad("server_list_download") {
            fetchServersSuspend()
        }
    )

    private suspend fun fetchServersSuspend() =
        serverRepository.process(serverSource())
}
