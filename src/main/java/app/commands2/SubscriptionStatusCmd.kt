/*
 * Reads the first user info from the billing client's status flow, checks its userState against
 * two fixed lists of codes and emits a single UserInfoFetchedMsg carrying both results. The lists
 * live on the command object, so the handler reads them through SubscriptionStatusCmd.
 */
package app.commands2

import app.account.BillingClient2
import app.events5.Action
import app.events5.StateFactory
import app.messages2.UserInfoFetchedMsg
import app.user.UserStateCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 *  Command that checks the user's subscription state
 */
object SubscriptionStatusCmd : AppCommand {

    /**
     * A userState found in neither list leaves both flags false.
     */
    val expiredStates = listOf(
        UserStateCode.FREE_USER_NOT_SIGNED_IN.value,
        UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP.value,
        UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_NOT_SIGNED_UP.value,
        UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value
    )

    val activeStates = listOf(
        UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value,
        UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP.value

    )

    /**
     * Handles [SubscriptionStatusCmd]
     */
    class SubscriptionStatusHandler(private val connectionSource: BillingClient2) : StateFactory<Action> {

        fun collectStatus(cmd: SubscriptionStatusCmd): Flow<Msg> {
            val statusFlow = connectionSource.observeConnectionStatus()

            return flow {
                // first() collects until one value arrives and then cancels. If the flow completes
                // without a value, it throws NoSuchElementException and the returned Flow fails.
                val userInfoFetched = statusFlow.first()
                // For example, a userState equal to FREE_USER_NOT_SIGNED_IN.value gives isExpired
                // true and isActive false.
                val isExpired = SubscriptionStatusCmd.expiredStates.contains(userInfoFetched.userState)
                val isActive = SubscriptionStatusCmd.activeStates.contains(userInfoFetched.userState)
                // The message carries a freshly read user info, not the one used for the checks
                emit(UserInfoFetchedMsg(statusFlow.first(), isExpired, isActive))
            }
        }

        override fun createState(action: Action): Flow<Msg> {
            return collectStatus(cmd = action as SubscriptionStatusCmd)
        }
    }
}
