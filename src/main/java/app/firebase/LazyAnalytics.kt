/*
 * Sends analytics events and user properties through a FirebaseAnalytics instance that is created
 * only on the first call, by Firebase.analytics unless another factory is passed in.
 */
package app.firebase

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

/**
 * Creates the [FirebaseAnalytics] instance lazily, on first use.
 */
class LazyAnalytics(
    factory: () -> FirebaseAnalytics = DefaultAnalyticsFactory
) {
    /**
     * NONE adds no locking, so concurrent first calls from several threads may run the factory
     * more than once.
     */
    private val analyticsLazy: Lazy<FirebaseAnalytics> = lazy(
        LazyThreadSafetyMode.NONE,
        DelegatingAnalyticsFactory(factory)
    )

    private val analytics: FirebaseAnalytics get() = analyticsLazy.value

    fun logEvent(name: String, param: Bundle) {
        analytics.logEvent(name, param)
    }

    fun setUserProperty(name: String, value: String) {
        analytics.setUserProperty(name, value)
    }

    private object DefaultAnalyticsFactory : () -> FirebaseAnalytics {
        override fun invoke(): FirebaseAnalytics = Firebase.analytics
    }

    private class DelegatingAnalyticsFactory(
        private val factory: () -> FirebaseAnalytics
    ) : () -> FirebaseAnalytics {
        override fun invoke(): FirebaseAnalytics = factory()
    }
}
