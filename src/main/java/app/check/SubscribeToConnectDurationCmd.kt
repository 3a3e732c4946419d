/*
 * Reads the connect duration every half second while the paywall state is Connected, and emits
 * each reading as a message.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.OnConnectDurationReceivedMsg as ConnectDurationReceivedMsg
import app.vpn.connection.ConnectionState2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data object SubscribeToConnectDurationCmd : MessageHandler<BindingResult, Any> {

    /**
     * Half a second: the wait before the first reading and between later readings.
     */
    val connectDelay =
        0.5.toDuration(DurationUnit.SECONDS)

    override fun handle(handleContext: BindingResult): Flow<*> {
        val d = handleContext as PaywallComponent
        return subscribeToConnectDuration(d)
    }

    // Emits the current connect duration periodically for as long as the connection stays up.
    fun subscribeToConnectDuration(d: PaywallComponent): Flow<ConnectDurationReceivedMsg> = flow {
        // Reads one state value; anything but Connected ends the flow with nothing emitted.
        if (d.paywallPrefs.state.first() !is ConnectionState2.Connected)
            return@flow

        delay(connectDelay)

        while (true) {
            val seconds = d.reminderPrefs.currentDuration()

            emit(
                ConnectDurationReceivedMsg(
                    seconds
                )
            )

            // The state is checked after emitting, so the reading taken as the connection drops is
            // still sent. If the state stops being Connected after the first emit, exactly one
            // message goes out, at about 0.5 s.
            if (d.paywallPrefs.state.first() !is ConnectionState2.Connected)
                break

            delay(connectDelay)
        }
    }
}
