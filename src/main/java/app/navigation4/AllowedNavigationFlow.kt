/*
 * Re-emits a router state only when no router is attached at any level; navigate passes this flow
 * to takeUntil.
 */
package app.navigation4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.navigation4.NavigationRouter.RouterState

internal class AllowedNavigationFlow(
    private val state: Flow<RouterState>,
    private val router: NavigationRouter
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        state.collect(AllowedNavigationCollector(collector, router))
    }
}
