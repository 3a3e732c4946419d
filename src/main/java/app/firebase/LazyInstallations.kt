package app.firebase

import com.google.firebase.installations.FirebaseInstallations
import tasks.TaskAwait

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

    suspend fun awaitId(): Result<String> = TaskAwait.await(installations.id)

    /**
     * false asks for the current token without forcing a refresh. The token string is taken only
     * from a successful result.
     */
    suspend fun awaitToken(): Result<String> =
        TaskAwait.await(installations.getToken(false)).map { it.token }

    private object DefaultInstallationsFactory : () -> FirebaseInstallations {
        override fun invoke(): FirebaseInstallations = FirebaseInstallations.getInstance()
    }

    private class DelegatingInstallationsFactory(
        private val factory: () -> FirebaseInstallations
    ) : () -> FirebaseInstallations {
        override fun invoke(): FirebaseInstallations = factory()
    }
}
