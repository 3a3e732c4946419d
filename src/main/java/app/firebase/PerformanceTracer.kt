package app.firebase

import R7.e_2
import com.google.firebase.perf.metrics.Trace

class PerformanceTracer(
    factory: () -> e_2 = DefaultPerformanceFactory
) {
    /**
     * NONE mode skips locking, so the first trace call must not race another.
     */
    private val performanceLazy: Lazy<e_2> = lazy(
        LazyThreadSafetyMode.NONE,
        DelegatingPerformanceFactory(factory)
    )

    private val performance: e_2 get() = performanceLazy.value

    suspend fun <T> trace(name: String, block: suspend (Trace) -> T): T {
        val trace = performance.e(name)
        trace.attributes.forEach { (key, value) -> trace.putAttribute(key, value) }
        trace.start()
        // stop runs only after block returns; an exception from block propagates before stop is
        // reached.
        val result = block(trace)
        trace.stop()
        return result
    }

    private object DefaultPerformanceFactory : () -> e_2 {
        override fun invoke(): e_2 = U7.a_2.a(O7.a_2.a)
    }

    private class DelegatingPerformanceFactory(
        private val factory: () -> e_2
    ) : () -> e_2 {
        override fun invoke(): e_2 = factory()
    }
}
