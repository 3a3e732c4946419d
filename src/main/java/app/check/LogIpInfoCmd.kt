/*
 * Sends an analytics event built from the injected logger to the component's connection source and
 * emits no messages, so collectors see only completion.
 */
package app.check

import app.cache.mapping.toAnalyticsEvent
import app.cache.mapping.IpInfoLogger
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class LogIpInfoCmd(
    private val logger: IpInfoLogger,
) : MessageHandler<PaywallComponent, Flow<Msg>> {

    override fun handle(e: PaywallComponent): Flow<Msg> = flow {
        val event = logger.toAnalyticsEvent()
        e.connectionSource.send(event)
    }

}
