/*
 * Wraps a router state flow so each collection sees only states attached at or above the given
 * level; every collector gets its own filter.
 */
package app.navigation4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.navigation4.NavigationRouter.AllowedLevel
import app.navigation4.NavigationRouter.RouterState

internal class LevelFilteredFlow(
    private val state: Flow<RouterState>,
    private val router: NavigationRouter,
    private val level: AllowedLevel
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        state.collect(LevelFilteredCollector(collector, router, level))
    }
}
