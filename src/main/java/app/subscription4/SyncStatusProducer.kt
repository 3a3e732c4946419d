package app.subscription4

import app.cache.CacheStore
import app.pager.Pager
import app.prefs.PreferenceKeys
import app.billing4.SequenceUtils
import app.subs.usecase.PurchasesProvider
import app.time3.CurrentTimeContext
import app.user.AccountType
import app.user.UserInfoFactory
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import logging.LogLevel2
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger

class SyncStatusProducer(
    private val dataStore: Pager,
    private val flowProvider: PurchasesProvider,
    private val settings: CacheStore,
) {

    fun observeSyncStatus() = flow {
        // The string "null" stands for an absent token, and the log line below checks against it.
        val userToken = settings.get(PreferenceKeys.userTokenKey, "null")
        // the token value itself is never written to the log
        val logger = Logger.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }
        logger?.log(
            LogLevel2.DEBUG,
            LogTagFactory.Default("multiplatform"),
            LogMessage.Text("current userToken: " + if (userToken == "null") "null" else "<redacted>")
        )

        // Stored data is emitted unchanged when already synced, when there are no purchases, when
        // the device is not rooted, or when mpf is off.
        val isSubscriptionSynced = settings.get(PreferenceKeys.isSubscriptionSynced, false)
        val list = flowProvider().toList()
        // A missing key counts as rooted.
        val rooted = settings.get(PreferenceKeys.isRootDevice, true)
        val mpfEnabled = settings.get(PreferenceKeys.mpfEnabled, false)


        // emit secondary premium information if available
        if (isSubscriptionSynced || list.isEmpty() || !rooted || !mpfEnabled) {
            emit(dataStore.load())
        } else {
            // explicitly for getting the expire date of the signed in subscription
            val subscriptionTransaction = list[0]
            // Only the first transaction sets the renewal date, plan type and transaction id. The
            // list is non-empty in this branch, so index 0 exists.
            val expireDate = SequenceUtils.renewalDate(CurrentTimeContext(), subscriptionTransaction).timeInMillis.formatDate()
            val signInEnabled = settings.get(PreferenceKeys.signInEnabled, false)
            // The built info replaces the stored one, and the sync flag is not set here. Each
            // collection in this state rebuilds and saves again.
            val updatedUserInfo = UserInfoFactory.userInfoFor(
                isSignedIn = true,
                planType = subscriptionTransaction.productId.planTypeFor().value(),
                renewalDate = expireDate,
                email = settings.get(PreferenceKeys.email, ""),
                true,
                signInEnabled,
                role = settings.get(PreferenceKeys.role, AccountType.ANONYMOUS.value()),
                originalTransactionId = subscriptionTransaction.transactionId,
                tokenExpiry = settings.get(PreferenceKeys.tokenExpiry, 0L)
            )

            // save updated data
            dataStore.save(updatedUserInfo)

            //emit updated data
            emit(updatedUserInfo)
        }
    }
}
