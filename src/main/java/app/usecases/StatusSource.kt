package app.usecases

import kotlinx.coroutines.flow.Flow

/** Whether the user info is refreshed from the account on the home screen's first load. */
fun interface StatusSource {
    fun isEnabled(): Flow<Boolean>
}
