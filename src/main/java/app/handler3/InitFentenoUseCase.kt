package app.handler3

/**
 * Starts the paywall SDK.
 */
fun interface InitFentenoUseCase {
    suspend operator fun invoke()
}
