/*
 * Takes a snapshot of the server lists, the current server and two VIP flags, and derives from
 * them the lowest-ping server and the current server's listed ping. Each derived value is lazy, so
 * it is computed once per instance.
 */
package feature.ping

import app.connect3.Server
import app.connect3.hasAddress
import app.model2.ServersData
import app.util.async.oneSecond
import kotlin.time.Duration

data class CurrentServerUpdateInfo(
	val isVipUser: Boolean,
	val serversData: ServersData,
	val currentServer: Server,
	val isVipState: Boolean
) {

	/**
	 * Looks up the current server by host in the VIP list if it is premium, else in the regular
	 * list; gives null when no host matches.
	 */
	private val currentPing: Duration? by lazy {
		if(currentServer.isPremium) findPing(serversData.vipServers, currentServer)
		else findPing(serversData.servers, currentServer)
	}

	private fun findPing(source: List<Server>, server: Server): Duration? = source.find { it.host == server.host }?.pingTime

	// Matches on the identifying fields only, not on full equality
	private fun containsServer(server: Server) = serversData.servers.any {
		it.country == server.country
			&& it.aliasName == server.aliasName
			&& it.host == server.host
	}

	/**
	 * Falls back to Server.empty when the chosen list is empty.
	 */
	val optimalServer: Server by lazy {
		(serversData.run { if (isVipUser) vipServers else servers }.minByOrNull { it.pingTime }) ?: Server.empty
	}

	val currentServerWithPing: Server by lazy {
		// requireNotNull throws when no listed server shares the host; shouldUpdate rules out that
		// case first.
		currentServer.copy(pingTime = requireNotNull(currentPing))
	}

	fun isOptimalFast(): Boolean = optimalServer.let { it.hasAddress() && it.pingTime < oneSecond }

	fun shouldUpdate(): Boolean = currentServer.hasAddress()
		&& containsServer(currentServer)
		&& currentPing != null
		&& currentPing != oneSecond
		&& isVipUser == isVipState

}
