/*
 * Combines a deeplink-source flag with a permission flag into a stream of
 * NativeBannerAdVisibilityMsg values that say whether the native banner ad is visible. The banner
 * is visible only while both upstream flows emit false.
 */
package app.commands2

import kotlinx.coroutines.flow.distinctUntilChanged
import app.analytics2.PermissionRepository
import app.events5.Action2
import app.events5.StateFactory
import kotlinx.coroutines.flow.combine
import app.messages2.NativeBannerAdVisibilityMsg
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

data object NativeBannerVisibilityCmd : AppCommand {
    class NativeBannerVisibilityHandler(
        private val boolSupplier: PermissionRepository,
        private val flowSupplier: DeeplinkSource
    ) : StateFactory<Action2> {
        override fun createState(action: Action2): Flow<Msg> {
            // The cast throws ClassCastException for any action other than
            // NativeBannerVisibilityCmd.
            return buildVisibilityFlow(action as NativeBannerVisibilityCmd)
        }

        fun buildVisibilityFlow(cmd: NativeBannerVisibilityCmd): Flow<Msg> {
            val contextFlow = flowSupplier.invoke()
            val allowedFlow = boolSupplier.invoke()
            val inversed = allowedFlow.mapLatest { !it }
            // combine emits nothing until both flows have emitted at least once, then emits again
            // whenever either flow changes.
            val combinedFlow = contextFlow.map { !it }.combine(inversed) { a, b -> Pair(a, b) }
            val resultFlow = combinedFlow.distinctUntilChanged()
            // For example, context false and allowed false give (true, true), so visibility is
            // true. If allowed turns true, the pair becomes (true, false) and visibility is false.
            // Different pairs can map to the same Boolean, so false can be sent more than once in
            // a row.
            val filteredFlow = resultFlow.mapLatest { it.first && it.second }
            return filteredFlow.map { NativeBannerAdVisibilityMsg(it) }
        }
    }
}
