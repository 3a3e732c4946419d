/*
 * Defines a command whose handler loads banner ad unit identifiers and one stored integer, then
 * emits both together as a single OnAdUnitIdsLoadedMsg.
 */
package app.command

import app.consent.OnDismiss
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import ads.admob.BannerAdSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import messages.analytics.OnAdUnitIdsLoadedMsg

data class LoadAdUnitIdsCmd(val adPlaceId: String) : Command {

    class LoadAdUnitIdsHandler(
        private val adUnitSource: BannerAdSource,
        private val adUnitStore: OnDismiss,
    ) : StateFactory<Action2> {

        fun handle(cmd: LoadAdUnitIdsCmd): Flow<Msg> = flow {
            val units = adUnitSource().map { it.identifier }
            @Suppress("UNCHECKED_CAST")
            val value: Int = (adUnitStore() as Flow<Int>).first()
            emit(OnAdUnitIdsLoadedMsg(units.toMutableList(), value))
        }

        override fun createState(action: Action2): Flow<Msg> = handle(action as LoadAdUnitIdsCmd)
    }
}
