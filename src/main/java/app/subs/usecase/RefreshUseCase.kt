package app.subs.usecase

/** Loads the texts of the plan features that the paywall lists. */
fun interface RefreshUseCase {
    suspend operator fun invoke(): List<String>
}
