package state

import kotlinx.serialization.Serializable

/** Stored subscription state; not active until a purchase or the account says otherwise. */
@Serializable
data class SubscriptionState(
    val isActive: Boolean = false,
)
