package app.usecases

import app.user.UserInfo
import kotlinx.coroutines.flow.Flow

/** The user's info looked up for the given user token. */
fun interface LookupUseCase {
    operator fun invoke(query: String): Flow<UserInfo>
}
