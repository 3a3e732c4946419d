package store

import analytics3.Trace2
import analytics3.TraceScope
import analytics3.UserProperty
import app.firebase.PerformanceTracer
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the remote config load [Trace2] as a performance trace and hands back what its block
 * returns. Where performance monitoring is not available, the block runs untraced.
 */
class RemoteConfigStore(private val tracer: PerformanceTracer) {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> load(trace: Trace2): T {
        var isStarted = false
        return try {
            tracer.trace(trace.name) { running ->
                isStarted = true
                val scope = object : TraceScope {
                    override fun attribute(userProperty: UserProperty) {
                        running.putAttribute(userProperty.key, userProperty.data)
                    }
                }
                trace.block(scope) as T
            }
        } catch (e: Exception) {
            // Failures of the block itself (and cancellation) go to the caller; only a trace that
            // could not be started falls back to running the block untraced.
            if (isStarted || e is CancellationException) throw e
            trace.block(Untraced) as T
        }
    }

    private object Untraced : TraceScope {
        override fun attribute(userProperty: UserProperty) = Unit
    }
}
