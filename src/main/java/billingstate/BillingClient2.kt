package billingstate

import account.AccountState
import kotlinx.coroutines.flow.Flow

/** The subscription as the app keeps it for the account: restored purchases mark it active. */
interface BillingClient2 {
    suspend fun markRestored()

    fun accountState(): Flow<AccountState>
}
