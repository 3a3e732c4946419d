/*
 * Stores the received IP info in the view state, replacing any earlier value and leaving other
 * fields as they were.
 */
package app.ads.banner2

import app.events5.MessageFunction
import app.events5.Update
import app.events5.update
import app.ipinfo2.IpInfoViewState
import ip.entities.IpInfo

data class OnIpInfoReceivedMsg(
    private val ipInfo: IpInfo
) : MessageFunction<IpInfoViewState> {
    override operator fun invoke(state: IpInfoViewState): Update = update(
        state.copy(ipInfo = ipInfo)
    )
}
