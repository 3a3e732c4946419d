package status

import kotlinx.coroutines.flow.Flow

/** The user's premium state, as it changes. */
fun interface PremiumStateSource {
    operator fun invoke(): Flow<PremiumState>
}

data class PremiumState(val isPremium: Boolean)
