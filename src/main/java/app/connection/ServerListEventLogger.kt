/*
 * Logs a server-list fetch result as an analytics event with no parameters. The name is failure_
 * or success_, then get_server_list_, then the provider's name for the server, all passed through
 * the name validator.
 */
package app.connection

import analytics3.Event
import analytics3.NameValidator
import feed.sync.ServerNameProvider
import logging.ConnectionSource
import serverlogs.entity.ServerLogResult

class ServerListEventLogger(
    private val serverNameProvider: ServerNameProvider,
    private val analytics: ConnectionSource,
) : PayloadHandler {

    override fun invoke(result: ServerLogResult) {
        val prefix = when (result) {
            is ServerLogResult.Failure -> "failure_"
            is ServerLogResult.Success -> "success_"
        }
        analytics.log(Event.factory.create(NameValidator.validateName("${prefix}get_server_list_" + serverNameProvider(result.server)), emptyList<Any>()))
    }

    companion object
}
