package app.navigation4

import kotlinx.coroutines.flow.FlowCollector
import app.navigation4.NavigationRouter.AllowedLevel
import app.navigation4.NavigationRouter.RouterState

// Passes on only states in which the router is not attached at any level
internal class AllowedNavigationCollector(
    private val collector: FlowCollector<Any?>,
    private val router: NavigationRouter
) : FlowCollector<Any?> {
    /**
     * Any value that is not a RouterState throws ClassCastException here.
     */
    override suspend fun emit(value: Any?) {
        // isAttachedAtLevel is a member extension of NavigationRouter, so it needs this receiver.
        with(router) {
            with(value as RouterState) {
                if (!isAttachedAtLevel(AllowedLevel.Result)) {
                    collector.emit(value)
                }
            }
        }
    }
}
