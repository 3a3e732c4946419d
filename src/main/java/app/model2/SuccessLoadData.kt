/*
 * Pairs server data with load results, which it exposes as its services.
 */
package app.model2

import serverlogs.entity.ServerLogResult

data class SuccessLoadData(val serversData: ServersData, val loadStatuses: List<ServerLogResult>) :
    ServiceSource() {

    override val services: List<ServerLogResult>
        get() = loadStatuses
}
