/*
 * Stores freshly fetched IP info in the view state after mapping it through ServerInfoMapper. Only
 * while the connected report screen is showing does it also issue a command that logs a report
 * built from the updated state.
 */
package app.messages4

import app.cache.mapping.toReport
import app.cache.mapping.MeldaZoViewState
import app.cache.mapping.ServerInfoMapper
import app.core.singleton.ConnectionStartedReportScreen as ConnectedReportScreen
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import ip.entities.IpInfo
import app.check.LogIpInfoCmd

data class OnIpInfoMsg(
    private val ipInfo: IpInfo
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        val ipInfo = ServerInfoMapper.toServerInfo(ipInfo)
        // The copy happens before withIpInfoState, so toReport sees the new IP info.
        return state
            .copy(meldaZoIpInfo = ipInfo)
            .withIpInfoState()
    }

    private fun MeldaZoViewState.withIpInfoState(): Update {
        return if (screen is ConnectedReportScreen) {
            return Msgs.createWith(
                this,
                LogIpInfoCmd(
                    this.toReport()
                )
            )
        } else Msgs.stateOnly(this)
    }
}
