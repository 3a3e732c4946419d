package app.subs.usecase

import kotlinx.coroutines.flow.Flow

/** Source of the country of the user's app store account (the store location) as a flow. */
fun interface Clock {
    operator fun invoke(): Flow<String>
}
