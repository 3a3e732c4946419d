package signin

import androidx.lifecycle.ViewModel
import billing.BillingClient2
import kotlinx.coroutines.flow.Flow

/** The sign-in page that a notification opens (SignInSignUpActivity with source=onesignal). */
class SignInSignUpViewModel(repository: BillingClient2) : ViewModel() {
    val token: Flow<String> = repository.subtitles()
}
