package app.functions

import app.connect3.Server

/**
 * Chooses, from a server list and the current server, the servers to ping.
 */
interface TripleFunction {
    suspend operator fun invoke(servers: List<Server>, currentServer: Server): List<Server>
}
