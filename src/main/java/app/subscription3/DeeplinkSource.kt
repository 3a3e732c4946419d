package app.subscription3

import kotlinx.coroutines.flow.Flow

/** Source of the user's VIP (active subscription) status as a flow. */
fun interface DeeplinkSource {
    operator fun invoke(): Flow<Boolean>
}
