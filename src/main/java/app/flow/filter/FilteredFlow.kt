/*
 * Turns an Int from a suspending source into a Flow<Boolean> that says whether the Int is at most
 * maxInstallVersion.version(), wrapped by ResultHelpers.async. The source is invoked lazily, once
 * per collection of the returned flow, and each Int it yields is mapped by FilterEmitter.
 */
package app.flow.filter

import app.install.MaxInstallVersion
import app.result.Loadable
import app.result.ResultHelpers
import app.transform.Transformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

internal class FilteredFlow(
    private val source: ConnectionCallback
) : ConnectionProvider {

    override fun filterBySize(
        transformer: Transformer,
        maxInstallVersion: MaxInstallVersion,
    ): Loadable<Flow<Boolean>> {
        val flow = flow {
            val targetSdk = (source as suspend () -> Int)()
            emit(targetSdk)
        }
        return ResultHelpers.async(FilterCollector(flow, maxInstallVersion))
    }

    private class FilterCollector(
        private val flow: Flow<Int>,
        private val maxInstallVersion: MaxInstallVersion
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(FilterEmitter(collector, maxInstallVersion))
        }

        private class FilterEmitter(
            private val collector: FlowCollector<Boolean>,
            private val maxInstallVersion: MaxInstallVersion
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // Equality counts as within the limit: with version() at 33, a value of 33 emits
                // true and 34 emits false.
                val isWithinLimit = value <= maxInstallVersion.version()
                collector.emit(isWithinLimit)
            }
        }
    }
}
