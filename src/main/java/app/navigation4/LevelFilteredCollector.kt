/*
 * Forwards a router state only when NavigationRouter reports it attached at the configured level
 * or higher, using that router's extension with the state as receiver.
 */
package app.navigation4

import kotlinx.coroutines.flow.FlowCollector
import app.navigation4.NavigationRouter.AllowedLevel
import app.navigation4.NavigationRouter.RouterState

internal class LevelFilteredCollector(
    private val collector: FlowCollector<Any?>,
    private val router: NavigationRouter,
    private val level: AllowedLevel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        with(router) {
            with(value as RouterState) {
                // Example: with level ResultAndNavigation, an Attached state at Result is dropped.
                if (isAttachedAtLevel(level)) {
                    collector.emit(value)
                }
            }
        }
    }
}
