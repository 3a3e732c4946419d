/*
 * Turns a command to watch the full-screen ad cache into a one-message flow: createState delegates
 * to buildCacheFlow, which logs each cache update and emits OnAdLoadedMsg once an update holds
 * ads.
 */
package app.startup

import advertising.StateProvider
import app.events5.Msg
import app.events5.msgName
import app.events5.StateFactory
import app.screen3.OnAdLoadedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import logging.LogTagFactory
import logging.logger

object FullScreenAdCacheCmd : MonitorBackgroundActionRequestCmd {
    override fun toString(): String {
        return msgName()
    }

    class FullScreenAdCacheHandler(
        private val cache: StateProvider,
    ) : StateFactory<FullScreenAdCacheCmd> {

        /**
         * Nothing runs until the flow is collected; first() stops collecting the cache at the
         * first non-empty update, or throws NoSuchElementException if the cache flow ends without
         * one.
         */
        fun buildCacheFlow(cmd: FullScreenAdCacheCmd): Flow<Msg> = channelFlow {
            // Waits for the first cache update that actually holds ads
            cache()
                .onEach { update -> logger<LogTagFactory>().d { "received full screen ads cache update, is empty: ${update.adCacheList.isEmpty()}" } }
                .filter { it.adCacheList.isNotEmpty() }
                .first()

            logger<LogTagFactory>().d { "received valid full screen ad object, sending ${OnAdLoadedMsg::class.simpleName}" }

            // One message is sent here, and then the flow completes.
            send(OnAdLoadedMsg(false))
        }

        override fun createState(a: FullScreenAdCacheCmd): Flow<Msg> = buildCacheFlow(a)


    }

}
