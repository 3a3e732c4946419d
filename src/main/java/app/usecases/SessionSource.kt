package app.usecases

/** Told each time the home screen's user info shows a free user. */
fun interface SessionSource {
    suspend fun onFreeUser()
}
