package app.connect3

import cache.Cache
import app.model2.ConnectMode
import app.model2.ServersData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Clock

/**
 * 伺服器狀態資料
 */
@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.ServersState")
data class ServersState(
    val serversData: Cache<ServersData> = Cache.create(ServersData.EMPTY, Clock.System.now()),
    val currentMode: ConnectMode = ConnectMode.empty,
    val currentServer: Server = Server.empty,
    val currentVipServer: Server = Server.empty,
    val connectedServer: Server = Server.empty,
    val isUsingVipServer: Boolean = false,
    val isVipState: Boolean = false,
    val historyServers: List<Server> = emptyList(),
    val actualCountryCode: String = "",
    val loadCount: Int = 0,
)
