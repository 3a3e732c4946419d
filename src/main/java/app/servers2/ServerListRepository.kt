package app.servers2

import app.geo2.CityLocator
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transformWhile
import app.util.async.ListProcessor
import app.logging2.NoLogger
import app.logging2.SafeLogger
import logging.debug
import logging.error
import app.model2.LoadingData
import app.model2.ServiceSource
import app.model2.SuccessLoadData
import serverlist.toServersData
import serverlogs.entity.ServerLogResult

/**
 * This repo performs loading the server list from different sources sequentially (when failure)
 * and returning the first success.
 *
 * @param sources the sources from which the server list will be loaded
 */
internal class ServerListRepository(
    private val sources: CityLocator
) : ListProcessor {

    /**
     * With NoLogger, the message lambda is never evaluated.
     */
    private fun log(
        log: () -> String
    ) {
        (SafeLogger.getInstance().takeUnless { it is NoLogger })?.log("ServerListRepository", log(), false)
    }

    /**
     *  Perform loading the server list from all indicated sources sequentially until we got it successfully
     */
    override suspend fun process(sources: List<String>): ServiceSource {
        debug { "Getting remote servers list from sources $sources" }
        // scan emits the seed first, then one result per source; services keeps every attempt's
        // entry in order.
        return sources.asFlow().scan<String, ServiceSource>(LoadingData(emptyList())) { acc, file ->
            debug { "Loading servers list from $file" }
            // Qualified because the parameter named sources shadows the cache field.
            val data = this@ServerListRepository.sources.locate(file)

            val exception = data.exceptionOrNull()

            if (exception == null) {
                val response = data.getOrThrow()
                log { "Server list loading SUCCESS using $file" }
                SuccessLoadData(
                    serversData = toServersData(response, true),
                    loadStatuses = acc.services + ServerLogResult.Success(server = file)
                )

            } else {
                log { "Server list loading FAILED using $file" }
                error(exception) { "Error during loading server list ($file)" }
                LoadingData(
                    services = acc.services + ServerLogResult.Failure(server = file)
                )
            }

        }
            .transformWhile {
                // Emits each result and stops after the first SuccessLoadData, so later sources
                // are never tried. last() returns that success, the final failure, or the seed
                // when sources is empty.
                emit(it)
                it is LoadingData
            }.last()
    }
}
