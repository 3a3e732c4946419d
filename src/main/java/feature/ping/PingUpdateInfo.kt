/*
 * Data class that holds the server lists, the current server and a VIP-state flag.
 */
package feature.ping

import app.connect3.Server
import app.model2.ServersData

data class PingUpdateInfo(
	val serversData: ServersData,
	val currentServer: Server,
	val isVipState: Boolean
) {

}
