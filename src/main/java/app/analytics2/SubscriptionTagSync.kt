/*
 * Mirrors the current subscription and promo state into the support SDK as tags, and sends several
 * of them as triggers too. startSync launches two independent collectors in scope. One reacts to
 * each non-empty purchase list and derives nine values from its first purchase, while the other
 * reacts to each non-empty product list and sets a single promo flag. Date-based values are
 * computed against clockProvider, so they are snapshots taken when a list is emitted and are
 * refreshed only by the next emission.
 */
package app.analytics2

import app.billing4.PricingPhasesUtils
import app.billing4.ProductDetails as ProductDetails2
import app.billing4.Purchase as Purchase2
import app.billing4.PurchaseState
import app.billing4.SubscriptionUtils
import app.billing4.expiryInstant
import app.subs.usecase.ClockSource
import app.subs.usecase.ProductsFlowSource
import app.support.sdk.SupportSdk
import app.time3.CurrentTimeContext
import app.user.PlanType as SubscriptionPeriod
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import subscription.SubscriptionProduct

/**
Syncs the user subscription status as tags and triggers with the support SDK
 **/
class SubscriptionTagSync(
    private val scope: CoroutineScope,
    private val subscriptionsSource: ClockSource,
    private val promoSource: ProductsFlowSource,
    private val tagStore: SupportSdk,
    private val clockProvider: CurrentTimeContext,
) :
    ShowNoNetworkTopSnackbarCmd {

    override fun invoke() {
        startSync()
    }

    fun startSync() {
        observeSubscriptions()
        observePromoList()
    }

    /**
     * Empty lists are dropped, so tags from an earlier non-empty emission stay as they were; only
     * the first purchase of a list is tagged, and the tags are written in the order below.
     */
    private fun observeSubscriptions() =
        subscriptionsSource()
            .filter { it.isNotEmpty() }
            .onEach { purchases ->
                purchases.first().also { purchase ->
                    addLastStartDate(purchase)
                    addHasPaidTag(purchase)
                    addTerminationDate(purchase)
                    addLastPlanType(purchase)
                    addStatusTag(purchase)
                    addCancelledTag(purchase)
                    addExpiringDate(purchase)
                    addActiveSince(purchase)
                    addPlanTag(purchase)
                }
            }
            .launchIn(scope)

    private fun addLastStartDate(activePurchase: Purchase2) {
        tagStore.addTag(
            "last_subscription_start",
            activePurchase.purchaseTime.toEpochMilliseconds().toString(),
        )
    }

    private fun addHasPaidTag(activePurchase: Purchase2) =
        tagStore.addTag(
            "has_paid",
            (activePurchase.state == PurchaseState.PURCHASED).toString(),
        )

    /**
     * Only non-renewing purchases get an end date; for an auto-renewing one the tag is removed so
     * that a date from an earlier emission does not linger.
     */
    private fun addTerminationDate(activePurchase: Purchase2) {
        with(clockProvider) {
            if (!activePurchase.isAutoRenewing) {
                val endDate =
                    expiryInstant(activePurchase)
                        .toEpochMilliseconds()
                tagStore.addTag(
                    "subscription_termination_date",
                    endDate.toString(),
                )
            } else {
                tagStore.removeTag("subscription_termination_date")
            }
        }
    }

    private fun addLastPlanType(activePurchase: Purchase2) =
        tagStore.addTag(
            "last_plan_type",
            activePurchase.productId,
        )


    /**
     * Trial wins over paid: with a free phase on the cheapest offer and an expiry after now the
     * tag is in_trial even when the state is PURCHASED; once expiry is at or before now the tag is
     * free whatever the state.
     */
    private fun addStatusTag(activePurchase: Purchase2) {
        with(clockProvider) {
            val isExpired = expiryInstant(activePurchase) <= currentTimeFactory()
            val hasPurchased = activePurchase.state == PurchaseState.PURCHASED
            val hasTrial =
                PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(activePurchase.product))
            val tag =
                when {
                    hasTrial && !isExpired -> "in_trial"
                    hasPurchased && !isExpired -> "premium"
                    else -> "free"
                }
            tagStore.addTag("subscription_status", tag)
            tagStore.addTrigger("subscription_status", tag)
        }
    }

    /**
     * For example, auto-renew off with expiry tomorrow gives true, while auto-renew off with
     * expiry yesterday, or any auto-renewing purchase, gives false.
     */
    private fun addCancelledTag(activePurchase: Purchase2) {
        with(clockProvider) {
            val startDate = expiryInstant(activePurchase)
            val expiryDate = startDate.compareTo(currentTimeFactory()) > 0
            // cancelled if not renewing and still active
            val hasCanceled = !activePurchase.isAutoRenewing && expiryDate
            val tag = hasCanceled.toString()
            tagStore.addTag("subscription_cancelled", tag)
            tagStore.addTrigger("subscription_cancelled", tag)
        }
    }

    /**
     * Counts whole days left until expiry: 3 days 20 hours left gives 3, and an expiry already
     * passed gives a negative count that max clamps to 0.
     */
    private fun addExpiringDate(activePurchase: Purchase2) {
        with(clockProvider) {
            val now = currentTimeFactory()
            val iterateFrom = expiryInstant(activePurchase)
            val days =
                iterateFrom
                    .minus(now)
                    .inWholeDays
            val diff = max(0, days.toInt())
            val result = diff.toString()
            tagStore.addTag("subscription_expiring_date", result)
            tagStore.addTrigger("subscription_expiring_date", result)
        }
    }

    /**
     * Counts whole days since the purchase time, so 10 days 5 hours ago gives 10; a purchase time
     * later than now is clamped to 0.
     */
    private fun addActiveSince(activePurchase: Purchase2) {
        with(clockProvider) {
            val now = currentTimeFactory()
            val activeSinceDays =
                now.minus(activePurchase.purchaseTime)
                    .inWholeDays
                    .toInt()
            val days =
                max(0, activeSinceDays)
            val result = days.toString()
            tagStore.addTag("subscription_active_since", result)
            tagStore.addTrigger("subscription_active_since", result)
        }
    }

    private fun addPlanTag(activePurchase: Purchase2) {
        val planId = planFromProductId(activePurchase.productId)
        tagStore.addTag("subscription_plan", planId)
        tagStore.addTrigger("subscription_plan", planId)
    }

    /**
     * Maps three weekly, three monthly and three yearly product ids to their period value and one
     * id to quarterly; any other id yields the NONE value.
     */
    private fun planFromProductId(productId: String) =
        when {
            productId == SubscriptionProduct.SUBS_WEEKLY_PREMIUM.productId ||
                productId == SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.productId ||
                productId == SubscriptionProduct.SUBS_WEEKLY_PREMIUM3.productId
            ->
                SubscriptionPeriod.WEEKLY.value

            productId == SubscriptionProduct.SUBS_MONTH01_PREMIUM.productId ||
                productId == SubscriptionProduct.SUBS_MONTH01_PREMIUM2.productId ||
                productId == SubscriptionProduct.SUBS_MONTH01_PREMIUM3.productId
            ->
                SubscriptionPeriod.MONTHLY.value

            productId == SubscriptionProduct.SUBS_MONTH12_PREMIUM.productId ||
                productId == SubscriptionProduct.SUBS_MONTH12_PREMIUM2.productId ||
                productId == SubscriptionProduct.SUBS_MONTH12_PREMIUM3.productId
            ->
                SubscriptionPeriod.YEARLY.value

            productId == SubscriptionProduct.SUBS_MONTH03_PREMIUM4.productId ->
                SubscriptionPeriod.QUARTERLY.value

            else ->
                SubscriptionPeriod.NONE.value
        }


    /**
     * Runs independently of the purchase collector, so promo can be set even when there are no
     * purchases; empty product lists leave the previous promo tag untouched.
     */
    private fun observePromoList() =
        promoSource()
            .filter { it.isNotEmpty() }
            .onEach {
                addPromoTag(it)
            }
            .launchIn(scope)

    /**
     * promo is true when at least one product's cheapest offer has a free phase; unlike the status
     * value it is written only as a tag, not as a trigger.
     */
    private fun addPromoTag(products: List<ProductDetails2>) {
        val hasPromo =
            products.any {
                PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(it))
            }
        tagStore.addTag("promo", hasPromo.toString())
    }


}
