package app.consent

/**
 * Suspending action taking no argument (the CCPA state reset).
 */
interface Selector {
    suspend operator fun invoke()
}
