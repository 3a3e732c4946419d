/*
 * Holds the immutable screen state of the server-list tab, and decides when the list is shown.
 * Callers in Java get a static copy whose bit mask picks, field by field, whether to keep the old
 * value or take the new one.
 */
package app.connect3

import app.events5.ConsumedEvent
import app.events5.Consumer

data class ServerListTabViewState(
    val currentServer: Server = Server.empty,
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
     * False on the HISTORY tab, and on any tab whose list is empty.
     */
    val shouldShowServers: Boolean
        get() = selectedTab != ServerTier.HISTORY && serverList.isNotEmpty()

    /**
     * With a bit clear, the argument is used as given. A null currentServer, selectedTab,
     * navigateEvent or fentenoPlacementId then throws at the !! check. The serverList cast is
     * unchecked, so elements that are not Server fail only later, when they are read. For example,
     * mask 3 keeps currentServer and selectedTab from s and takes the other seven fields from the
     * arguments. Passing 511 returns an equal copy of s.
     */
    companion object {
        /**
         * The form the Java messages call for copy with defaults (Kotlin's own copy$default is synthetic): bit i of
         * [mask] set keeps field i of [s].
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun copy(
            s: ServerListTabViewState, currentServer: Server?, selectedTab: ServerTier?, serverList: List<*>?,
            isConnected: Boolean, isUpdating: Boolean, navigateEvent: Consumer<*>?, isVipUser: Boolean,
            fentenoPlacementId: String?, showNativeBannerAd: Boolean, mask: Int, marker: Any?,
        ): ServerListTabViewState = s.copy(
            if (mask and 1 != 0) s.currentServer else currentServer!!,
            if (mask and 2 != 0) s.selectedTab else selectedTab!!,
            if (mask and 4 != 0) s.serverList else serverList as List<Server>,
            if (mask and 8 != 0) s.isConnected else isConnected,
            if (mask and 16 != 0) s.isUpdating else isUpdating,
            if (mask and 32 != 0) s.navigateEvent else navigateEvent!!,
            if (mask and 64 != 0) s.isVipUser else isVipUser,
            if (mask and 128 != 0) s.fentenoPlacementId else fentenoPlacementId!!,
            if (mask and 256 != 0) s.showNativeBannerAd else showNativeBannerAd,
        )
    }
}
