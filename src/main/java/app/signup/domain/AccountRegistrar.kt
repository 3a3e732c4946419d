package app.signup.domain

import app.callback.NameHandler
import app.onboarding.SignupResult

/** Creates the account of an e-mail address. */
fun interface AccountRegistrar {
    suspend operator fun invoke(email: String): SignupResult
}

/** [AccountRegistrar] through the registration use case ([app.signup.RegisterAccountUseCase]). */
class RegisterAccountUseCaseImpl(private val handler: NameHandler) : AccountRegistrar {
    override suspend fun invoke(email: String): SignupResult = handler.handle(email) as SignupResult
}
