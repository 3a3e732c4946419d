package domain

import kotlinx.coroutines.flow.Flow

/** The IP-checker endpoints to try, in order; an empty list means the built-in ones. */
fun interface StartupWorker {
    operator fun invoke(): Flow<List<String>>
}
