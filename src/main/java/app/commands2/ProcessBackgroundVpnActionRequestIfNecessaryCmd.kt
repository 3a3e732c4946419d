/*
 * Runs a background VPN action once: it reads the first value of the repository stream and passes
 * the request to the listener only if the request allows it for that state.
 */
package app.commands2

import app.velvevio.fromSuspendBlock
import app.events5.StateFactory
import app.providers.EventListener2
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.*
import app.vpn.VpnAction

data class ProcessBackgroundVpnActionRequestIfNecessaryCmd(val request: VpnAction) : AppCommand {
    class ProcessBackgroundVpnActionHandler(
        private val vpnRepository: DeeplinkSource,
        private val useCase: EventListener2
    ) : StateFactory<ProcessBackgroundVpnActionRequestIfNecessaryCmd> {
        override fun createState(command: ProcessBackgroundVpnActionRequestIfNecessaryCmd): Flow<Message> {
            return fromSuspendBlock {
                // Only the current value is taken, so later state changes do not re-run the check.
                val currentVpnState = vpnRepository().first()

                if (command.request.isAllowed(currentVpnState)) {
                    useCase.onEvent(command.request)
                }
            }
        }

    }
}
