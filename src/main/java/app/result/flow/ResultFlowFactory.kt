/*
 * Adapts the activity result flow that a FragmentNavHost keeps for a class into a flow of Unit
 * signals. The generic invoke casts its three arguments and delegates to createResultFlow.
 */
package app.result.flow

import androidx.activity.result.ActivityResult
import app.router.ResultFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass
import lifecycle.binding.qualifiedName
import navigation.host.FragmentNavHost

class ResultFlowFactory : ResultFunction {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Flow<Any?> =
        createResultFlow(p1 as KClass<*>, p2 as? String ?: "", p3 as FragmentNavHost)

    fun createResultFlow(
        clazz: KClass<*>,
        navClassName: String,
        fragmentNavHost: FragmentNavHost
    ): Flow<Any?> {
        val resultFlowProvider = fragmentNavHost.activityResultHolder.resultFlowFor(
            qualifiedName(clazz)
        )
        return ResultCollector(resultFlowProvider)
    }

    /**
     * A cold wrapper: nothing is read from the holder's flow until collect is called, and each
     * collect subscribes anew.
     */
    private class ResultCollector(
        private val resultFlow: Flow<Any?>
    ) : Flow<Any?> {

        override suspend fun collect(collector: FlowCollector<Any?>) {
            resultFlow.collect(ResultEmitter(collector))
        }

        private class ResultEmitter(
            private val collector: FlowCollector<Any?>
        ) : FlowCollector<Any?> {

            override suspend fun emit(value: Any?) {
                // The cast throws if the source emits anything other than an ActivityResult, so
                // only such values trigger an emission.
                val activityResult = value as ActivityResult
                // Each activity result is forwarded as Unit
                collector.emit(Unit)
            }
        }
    }
}
