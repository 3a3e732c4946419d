/*
 * Runs a suspend block inside a Firebase Performance trace named by the caller and returns the
 * block's result. The FirebasePerformance instance is fetched lazily on the first trace call, from
 * Firebase.performance unless a factory is given. The trace is started before the block receives
 * it and stopped once the block finishes.
 */
package app.firebase

import com.google.firebase.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance

class PerformanceTracer(
    factory: () -> FirebasePerformance = DefaultPerformanceFactory
) {
    /**
     * NONE adds no locking, so concurrent first calls from several threads may run the factory
     * more than once.
     */
    private val performanceLazy: Lazy<FirebasePerformance> = lazy(
        LazyThreadSafetyMode.NONE,
        DelegatingPerformanceFactory(factory)
    )

    private val performance: FirebasePerformance get() = performanceLazy.value

    suspend fun <T> trace(name: String, block: suspend (Trace) -> T): T {
        val trace = performance.newTrace(name)
        trace.attributes.forEach { (key, value) -> trace.putAttribute(key, value) }
        trace.start()
        // stop runs after block returns or throws; an exception from block still propagates.
        try {
            return block(trace)
        } finally {
            trace.stop()
        }
    }

    private object DefaultPerformanceFactory : () -> FirebasePerformance {
        override fun invoke(): FirebasePerformance = Firebase.performance
    }

    private class DelegatingPerformanceFactory(
        private val factory: () -> FirebasePerformance
    ) : () -> FirebasePerformance {
        override fun invoke(): FirebasePerformance = factory()
    }
}
