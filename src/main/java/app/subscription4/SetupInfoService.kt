package app.subscription4

/** Asks the account for its devices with a fresh user token and keeps their count ([SetupInfoFetcher]). */
fun interface SetupInfoService {
    suspend operator fun invoke(token: String)
}
