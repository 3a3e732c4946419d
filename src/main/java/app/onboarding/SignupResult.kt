/*
 * Closed set of signup outcomes; only success and email conflict carry data.
 */
package app.onboarding

sealed class SignupResult {
    data class Success(val userToken: String) : SignupResult()
    data class EmailInUse(val email: String) : SignupResult()
    data object NetworkError : SignupResult()
    data object ServerError : SignupResult()

    /**
     * Empty named companion lets extensions be declared on SignupResult.Companion.
     */
    companion object Companion
}
