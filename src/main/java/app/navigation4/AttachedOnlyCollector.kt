/*
 * Forwards only Attached router states to the wrapped collector and drops every other value, so
 * loadRouter can cast its first value to Attached.
 */
package app.navigation4

import kotlinx.coroutines.flow.FlowCollector
import app.navigation4.NavigationRouter.RouterState

internal class AttachedOnlyCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is RouterState.Attached) {
            collector.emit(value)
        }
    }
}
