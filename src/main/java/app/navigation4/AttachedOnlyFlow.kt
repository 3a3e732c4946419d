/*
 * Narrows any flow to its Attached router states by collecting it through AttachedOnlyCollector.
 */
package app.navigation4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AttachedOnlyFlow(private val state: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        state.collect(AttachedOnlyCollector(collector))
    }
}
