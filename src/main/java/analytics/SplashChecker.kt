package analytics

/**
 * The action the splash start observer runs each time the whole app goes to the background.
 */
fun interface SplashChecker {
    suspend operator fun invoke()
}
