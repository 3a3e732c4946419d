package app.subs.usecase

import app.billing4.Purchase
import kotlinx.coroutines.flow.Flow

/** The user's current purchases. */
fun interface ClockSource {
    operator fun invoke(): Flow<List<Purchase>>
}
