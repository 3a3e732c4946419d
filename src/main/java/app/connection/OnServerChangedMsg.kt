/*
 * Reducer that stores a newly chosen server in ServersState. With the new pinning flag it only
 * replaces currentServer. Otherwise premium servers go to currentVipServer and free ones to
 * currentServer, with isUsingVipServer set to match.
 */
package app.connection

import app.connect3.Server
import app.connect3.ServersState

internal data class OnServerChangedMsg(
    private val server: Server,
    private val isNewPiningEnabled: Boolean
): Query {
    override fun invoke(p1: Any?): Any? = reduce(p1 as ServersState)

    fun reduce(state: ServersState): ServersState = with(state) {
        if (isNewPiningEnabled) {
            // On this path isUsingVipServer and currentVipServer keep their old values, even for a
            // premium server.
            copy(currentServer = server)
        } else {
            if (server.isPremium) {
                copy(
                    currentVipServer = server,
                    isUsingVipServer = true
                )
            } else {
                copy(
                    currentServer = server,
                    isUsingVipServer = false
                )
            }
        }
    }
}
