package app.account

import app.user.UserInfo
import kotlinx.coroutines.flow.Flow

/** The account's user info as the account service reports it. */
interface BillingClient2 {
    fun observeConnectionStatus(): Flow<UserInfo>
}
