/*
 * Reads the current purchase list once and, when it is non-empty, sends only the first purchase to
 * the command's saveSubscription. That call gets the purchase token, the product id as
 * subscriptionId, a UTC-formatted start time derived from the purchase, a plan value chosen from
 * the product id, and the transaction id. An empty list leads to no call.
 */
package app.subscription4

import app.billing4.iterateFrom
import app.session.SessionSource
import app.subs.usecase.PurchasesProvider
import app.time3.CurrentTimeContext
import app.user.PlanType
import kotlinx.coroutines.flow.first
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.Logger

/**
 * Default [SessionSource] implementation that reads purchases from [PurchasesProvider]
 * and syncs the first purchase via [ReportIllegalStateCmd].
 */
class PurchaseSyncer(
    private val api: ReportIllegalStateCmd,
    private val purchasesProvider: PurchasesProvider,
) : SessionSource {

    override suspend fun syncPurchases() {
        // first() takes only the flow's first emission, suspending until one arrives.
        val purchases = purchasesProvider().first()
        if (purchases.isNotEmpty()) {
            val purchased = purchases[0]
            val logger = Logger.create()
            // The check means the log message string is only built when DEBUG is enabled.
            if (logger.isLoggable(LogLevel2.DEBUG)) {
                logger.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory("multiplatform"),
                    LogMessage.LogEventMessage("subscription purchased: $purchased")
                )
            }
            val startTime =
                CurrentTimeContext().iterateFrom(purchased).toTimestamp()
                    .formatUtcDateTime()
            val purchaseToken: String = purchased.purchaseToken
            val orderId = purchased.productId
            // Ids outside these lists fall to NONE; for example, "subs.month03.premium" has no
            // suffix, so it maps to NONE rather than QUARTERLY.
            val planType = when (purchased.productId) {
                "subs.month01.premium", "subs.month01.premium2", "subs.month01.premium3" -> PlanType.MONTHLY.value
                "subs.weekly.premium", "subs.weekly.premium2", "subs.weekly.premium3" -> PlanType.WEEKLY.value
                "subs.month12.premium", "subs.month12.premium2", "subs.month12.premium3" -> PlanType.YEARLY.value
                "subs.month03.premium4" -> PlanType.QUARTERLY.value
                else -> PlanType.NONE.value
            }
            val transactionId: String = purchased.transactionId

            api.saveSubscription(
                purchaseToken = purchaseToken,
                subscriptionId = orderId,
                startTime = startTime,
                planType = planType,
                transactionId = transactionId,
            )
        }
    }

    override suspend fun reportIllegalState() {
        // Delegates straight to the command with no other work.
        api.execute()
    }
}
