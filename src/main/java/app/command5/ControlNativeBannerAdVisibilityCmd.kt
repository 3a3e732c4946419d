/*
 * Turns two boolean sources into a stream of native banner ad visibility messages: the
 * DeeplinkSource and PermissionRepository flags are each negated, combined and ANDed, so each
 * distinct pair of inputs yields a NativeBannerAdVisibilityMsg.
 */
package app.command5

import app.analytics2.PermissionRepository
import app.events5.Action2
import app.events5.StateFactory
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import app.messages2.NativeBannerAdVisibilityMsg
import app.subscription3.DeeplinkSource

data object ControlNativeBannerAdVisibilityCmd: StateHolder {

    class ControlNativeBannerAdVisibilityHandler(
        private val visibilityProvider: PermissionRepository,
        private val stateProvider: DeeplinkSource,
    ): StateFactory<Action2> {

        fun buildFlow(cmd: ControlNativeBannerAdVisibilityCmd): Flow<NativeBannerAdVisibilityMsg> {
            // combine emits nothing until both negated flows have produced at least one value.
            val vipFlow = stateProvider().map { !it }

            val vpnFlow = visibilityProvider()
                .distinctUntilChanged()
                .mapLatest { !it }

            // Visible only while both source flags are false
            val messageFlow = combine(vipFlow, vpnFlow, ::Pair).distinctUntilChanged()
                .mapLatest { (vpnAccess, vipStatus) -> vpnAccess && vipStatus }

            // Duplicates are dropped on the pair, not on the result, so going from (true, false)
            // to (false, false) emits two messages that both carry false.
            return messageFlow.map { NativeBannerAdVisibilityMsg(it) }
        }

        override fun createState(action: Action2): Flow<NativeBannerAdVisibilityMsg> {
            return buildFlow(action as ControlNativeBannerAdVisibilityCmd)
        }
    }
}
