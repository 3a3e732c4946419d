/*
 * Stores the received placement id and VIP flag in the server list tab's view state; both fields
 * are replaced in one copy, which Msgs.create wraps as the Update.
 */
package app.vpn.messages

import app.connect3.ServerListTabViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

internal data class SubscriptionHelperInfoReceivedMsg(
    private val placementId: String,
    private val isVipUser: Boolean,
) : MessageFunction<ServerListTabViewState> {
    override fun invoke(lastViewState: ServerListTabViewState): Update =
        Msgs.create(
            lastViewState.copy(
                isVipUser = isVipUser,
                fentenoPlacementId = placementId,
            ),
        )
}
