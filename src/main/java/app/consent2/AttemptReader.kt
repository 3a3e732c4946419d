package app.consent2

/** The consent attempts counted so far. */
fun interface AttemptReader {
    suspend operator fun invoke(): Int
}
