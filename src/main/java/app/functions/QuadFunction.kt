package app.functions

import app.connect3.Server

/**
 * Chooses the servers to ping from the optimal clusters of a server list and the selected server.
 */
interface QuadFunction {
    suspend operator fun invoke(optimalClusters: List<String>, serversList: List<Server>, selectedServer: Server): List<Server>
}
