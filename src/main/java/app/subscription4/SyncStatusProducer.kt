/*
 * Produces a cold flow that emits one user record per collection. It reads stored flags and the
 * first purchase list from flowProvider. Then it either re-emits what dataStore already holds, or
 * builds a premium record from the first purchase, saves it and emits it. Each collection repeats
 * the reads and any save.
 */
package app.subscription4

import app.prefs.Preferences
import app.pager.Pager
import app.prefs.PreferenceKeys
import app.subs.usecase.ClockSource
import app.user.AccountType
import app.user.PlanType
import app.user.UserInfoFactory
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import logging.LogLevel2
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger

class SyncStatusProducer(
    private val dataStore: Pager,
    private val flowProvider: ClockSource,
    private val settings: Preferences,
) {

    fun observeSyncStatus() = flow {
        // A missing token yields the text "null", so the log check compares against that string
        // rather than a Kotlin null.
        val userToken = settings.get(PreferenceKeys.userTokenKey, "null")
        // the token value itself is never written to the log
        val logger = Logger.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }
        logger?.log(
            LogLevel2.DEBUG,
            LogTagFactory.Default("multiplatform"),
            LogMessage.Text("current userToken: " + if (userToken == "null") "null" else "<redacted>")
        )

        val isSubscriptionSynced = settings.get(PreferenceKeys.isSubscriptionSynced, false)
        // first() suspends until flowProvider emits once and uses only that emission.
        val list = flowProvider().first()
        // Defaults to true, so a missing flag does not by itself send collection to the
        // stored-data branch.
        val rooted = settings.get(PreferenceKeys.isRootDevice, true)
        val mpfEnabled = settings.get(PreferenceKeys.mpfEnabled, false)


        // emit secondary premium information if available
        if (isSubscriptionSynced || list.isEmpty() || !rooted || !mpfEnabled) {
            // Any one condition is enough; for example, not synced, one purchase and rooted, but
            // mpfEnabled false, still lands here.
            emit(dataStore.load())
        } else {
            // explicitly for getting the expire date of the signed in subscription
            val subscriptionTransaction = list[0]
            // The list is non-empty here because the branch above catches isEmpty, and only its
            // first transaction is used.
            val expireDate = renewDateOf(subscriptionTransaction)
            val signInEnabled = settings.get(PreferenceKeys.signInEnabled, false)
            val updatedUserInfo = UserInfoFactory.userInfoFor(
                premium = true,
                planType = PlanType.of(subscriptionTransaction.productId).value,
                storeStatusDate = expireDate,
                email = settings.get(PreferenceKeys.email, ""),
                mpfEnabled = true,
                signInEnabled = signInEnabled,
                accountType = settings.get(PreferenceKeys.role, AccountType.ANONYMOUS.value),
                tid = subscriptionTransaction.transactionId,
                tokenExpiry = settings.get(PreferenceKeys.tokenExpiry, 0L)
            )

            // save updated data
            dataStore.save(updatedUserInfo)

            //emit updated data
            emit(updatedUserInfo)
        }
    }
}
