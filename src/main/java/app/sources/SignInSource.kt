package app.sources

import app.user.UserInfo
import kotlinx.coroutines.flow.Flow

/** Signs the app in with the user token that the account's sign-in or sign-up page sent back. */
fun interface SignInSource {
    operator fun invoke(token: String): Flow<UserInfo>
}
