package pricing2

import kotlinx.coroutines.flow.Flow
import locale.Locale

/** Source of the locale the app uses (language and region). */
fun interface KeySource {
    operator fun invoke(): Flow<Locale>

    /** Handle passed to the factories that build a [KeySource]. */
    companion object Default
}
