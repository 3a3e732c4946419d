package billingstate

import kotlinx.coroutines.flow.Flow

/** Whether the account has multi-platform (MPF) subscriptions on, as it changes. */
fun interface StatusSource {
    fun isMpfEnabled(): Flow<Boolean>
}
