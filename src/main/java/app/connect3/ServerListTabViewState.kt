package app.connect3

import app.events5.ConsumedEvent
import app.events5.Consumer

data class ServerListTabViewState(
    val currentServer: Server = Server.EMPTY,
    val selectedTab: ServerTier,
    val serverList: List<Server>,
    val isConnected: Boolean = false,
    val isUpdating: Boolean,
    val navigateEvent: Consumer<*> = ConsumedEvent.instance,
    val isVipUser: Boolean = false,
    val fentenoPlacementId: String = "",
    val showNativeBannerAd: Boolean = true,
) {
    /**
     * The History tab never shows servers, even when the list is non-empty.
     */
    val shouldShowServers: Boolean
        get() = selectedTab != ServerTier.HISTORY && serverList.isNotEmpty()
}
