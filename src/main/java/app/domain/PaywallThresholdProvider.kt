package app.domain

import kotlinx.coroutines.flow.Flow

/** The paywall show threshold configured for the user's country. */
fun interface PaywallThresholdProvider {
    operator fun invoke(): Flow<Int>
}
