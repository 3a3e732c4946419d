/*
 * Emits exactly one IP info message per collection, reading the IP info from one of two stores
 * based on the current connection state. isEnabled reads the first connection state, resolveMode
 * uses it to pick a store, and ipInfoFlow wraps the result.
 */
package app.check

import app.connect3.ConnectProtocol
import app.events5.BindingResult
import app.events5.MessageHandler
import app.check.PaywallComponent as EffectDispatcher5
import app.command4.ConsentSource
import app.messages4.OnIpInfoMsg as IpInfoMsg
import app.vpn.connection.ConnectionState2
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data object FetchIpInfoCmd :
    MessageHandler<BindingResult, Any> {

    override fun handle(
        bindingResult: BindingResult
    ): Flow<Message> =
        ipInfoFlow(
            bindingResult as EffectDispatcher5
        )

    fun ipInfoFlow(
        e: EffectDispatcher5
    ): Flow<Message> =
        flow {

            val ipInfo =
                resolveMode(e)

            emit(IpInfoMsg(ipInfo))
        }

    private suspend fun resolveMode(
        e: EffectDispatcher5
    ): IpInfo {
        // A V2RAY connection reads from subscriptionStore with the current consent source; any
        // other state reads from purchaseStore, including a connection over another protocol.
        return if (isEnabled(e)) {
            e.subscriptionStore.fetch(ConsentSource.current()).first()
        } else {
            e.purchaseStore.invoke().first()
        }
    }

    private suspend fun isEnabled(
        e: EffectDispatcher5
    ): Boolean {
        // first() suspends until the state emits, and throws NoSuchElementException if the flow
        // completes empty.
        return e.paywallPrefs
            .state
            .first()
            .let {
                it is ConnectionState2.Connected
                        && it.connectProtocol == ConnectProtocol.V2RAY
            }
    }
}
