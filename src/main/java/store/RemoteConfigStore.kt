package store

import analytics3.Trace2
import analytics3.TraceScope
import analytics3.UserProperty
import app.firebase.PerformanceTracer

/**
 * Runs the remote config load [Trace2] as a performance trace and hands back what its block
 * returns.
 */
class RemoteConfigStore(private val tracer: PerformanceTracer) {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> load(trace: Trace2): T =
        tracer.trace(trace.name) { running ->
            val scope = object : TraceScope {
                override fun attribute(userProperty: UserProperty) {
                    running.putAttribute(userProperty.key, userProperty.data)
                }
            }
            trace.block(scope) as T
        }
}
