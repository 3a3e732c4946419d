/*
 * A plugin that wraps a permission-state flow as a flow of booleans and returns it through
 * ResultHelpers.async. The boolean is true when a state reports itself granted.
 */
package app.flow

import app.contracts.Plugin
import app.dialog.flow.ZeroArgFactory
import app.notification.permission.PermissionState
import app.request.FlowRequest
import app.result.Loadable
import app.result.ResultHelpers
import app.transform.Transformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlowFactory(
    private val flowFactory: ZeroArgFactory<Flow<PermissionState>>
) : Plugin {

    override fun invoke(
        transformer: Transformer,
        request: FlowRequest
    ): Loadable<MappedFlowCollector> {
        // The factory is called anew on each invoke, so each result wraps its own source flow.
        val source = flowFactory.invoke()
        return ResultHelpers.async(
            MappedFlowCollector(source)
        )
    }

    class MappedFlowCollector(
        private val delegate: Flow<PermissionState>
    ) : Flow<Boolean> {
        override suspend fun collect(
            collector: FlowCollector<Boolean>
        ) {
            // Lazy: the source is collected only when this flow is collected, once per collection.
            delegate.collect(BooleanMappingEmitter(collector))
        }

        class BooleanMappingEmitter(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<PermissionState> {
            override suspend fun emit(value: PermissionState) {
                // Each state yields exactly one boolean, and equal consecutive values are passed
                // on unchanged.
                val mapped: Boolean = value.isGranted()
                downstream.emit(mapped)
            }
        }
    }
}
