package app.domain

import kotlinx.coroutines.flow.Flow

/** The paywall SDK's anonymous user id, as stored. */
fun interface AnonymousIdProvider {
    operator fun invoke(): Flow<String>
}
