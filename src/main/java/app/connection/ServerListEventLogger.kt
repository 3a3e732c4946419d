package app.connection

import feed.sync.Analytics
import feed.sync.ServerNameProvider
import serverlogs.entity.ServerLogResult

class ServerListEventLogger(
    private val serverNameProvider: ServerNameProvider,
    private val analytics: Analytics,
) : PayloadHandler {

    override fun logResult(result: ServerLogResult) {
        val prefix = when (result) {
            is ServerLogResult.Failure -> "failure_"
            is ServerLogResult.Success -> "success_"
        }
        // Builds one event name per server, e.g. "failure_get_server_list_" followed by that
        // server's name.
        analytics.log("${prefix}get_server_list_" + serverNameProvider(result.server))
    }

    companion object
}
