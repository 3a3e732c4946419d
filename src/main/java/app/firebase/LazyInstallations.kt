package app.firebase

import com.google.firebase.installations.FirebaseInstallations
import tasks.await

/**
 * Creates the [FirebaseInstallations] instance lazily, on first use.
 */
class LazyInstallations(
    factory: () -> FirebaseInstallations = DefaultInstallationsFactory
) {
    /**
     * NONE mode skips locking, so the first access must not happen from several threads at once.
     * The instance is created on the first await call.
     */
    private val installationsLazy: Lazy<FirebaseInstallations> = lazy(
        LazyThreadSafetyMode.NONE,
        DelegatingInstallationsFactory(factory)
    )

    private val installations: FirebaseInstallations get() = installationsLazy.value

    suspend fun awaitId(): Result<String> = installations.id.await()

    /**
     * false asks for the current token without forcing a refresh. b() is applied only to a
     * successful result.
     */
    suspend fun awaitToken(): Result<String> =
        installations.getToken(false).await().map { it.b() }

    private object DefaultInstallationsFactory : () -> FirebaseInstallations {
        override fun invoke(): FirebaseInstallations = FirebaseInstallations.getInstance()
    }

    private class DelegatingInstallationsFactory(
        private val factory: () -> FirebaseInstallations
    ) : () -> FirebaseInstallations {
        override fun invoke(): FirebaseInstallations = factory()
    }
}
