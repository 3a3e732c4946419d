package app.startup

import advertising.StateProvider
import app.events5.Action2
import app.events5.Msgs
import app.events5.StateFactory
import app.screen3.OnAdLoadedMsg
import velvevio.Flow3
import kotlinx.coroutines.flow.channelFlow as buildFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import logging.LogTagFactory
import logging.logger

/**
 * Cast in createState expects only this command; any other Action2 routed here throws
 * ClassCastException.
 */
object FullScreenAdCacheCmd : MonitorBackgroundActionRequestCmd {
    override fun toString(): String {
        return Msgs.msgName(this)
    }

    class FullScreenAdCacheHandler(
        private val cache: StateProvider,
    ) : StateFactory {

        /**
         * Empty cache updates are only logged and skipped, so nothing is sent until an update with
         * ads arrives.
         */
        fun buildCacheFlow(cmd: FullScreenAdCacheCmd): Flow3 = buildFlow {
            // Waits for the first cache update that actually holds ads
            cache()
                .onEach { logger<LogTagFactory>().d { "received full screen ads cache update, is empty: ${it.adCacheList.isEmpty()}" } }
                .filter { it.adCacheList.isNotEmpty() }
                .first()

            logger<LogTagFactory>().d { "received valid full screen ad object, sending ${OnAdLoadedMsg::class.simpleName}" }

            // Sent once per flow, only after the first non-empty update.
            send(OnAdLoadedMsg(false))
        }

        override fun createState(a: Action2): Flow3 =
            buildCacheFlow(a as FullScreenAdCacheCmd)


    }

}
