package app.check

import app.cache.mapping.MeldaZoHelper
import app.cache.mapping.IpInfoLogger
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class LogIpInfoCmd(
    private val logger: IpInfoLogger,
) : MessageHandler {

    /**
     * Sends the event on collection but emits no Msg.
     */
    override fun handle2(e: PaywallComponent): Flow<Msg> = flow {
        val event = MeldaZoHelper.toAnalyticsEvent(logger)
        e.connectionSource().send(event)
    }

}
