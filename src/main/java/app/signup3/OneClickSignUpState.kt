package app.signup3

/** What the one-click e-mail sign-up dialog shows. */
sealed class OneClickSignUpState {
    data object Loading : OneClickSignUpState()
    data object Dismissed : OneClickSignUpState()
    /** The e-mail form, filled with [message] (the address to correct, or nothing). */
    data class EmailError(val message: String = "") : OneClickSignUpState()
    data class ValidEmail(val email: String) : OneClickSignUpState()
    data class InvalidEmail(val email: String) : OneClickSignUpState()
    data class EmailInUse(val email: String) : OneClickSignUpState()
    data class NetworkError(val email: String) : OneClickSignUpState()
    data class ServerError(val email: String) : OneClickSignUpState()
    data object Success : OneClickSignUpState()
}
