/*
 * Checks the free-trial length offered for the premium subscriptions and caches it. After details
 * for ten product ids load, it waits for the first product list from the provider and searches
 * that list's first product's cheapest offer for a zero-priced phase. The resulting period, or 0
 * when none is found, is stored under PreferenceKeys.freeTrial.
 */
package app.subscription

import kotlinx.coroutines.flow.first
import app.billing4.ProductDetails2
import app.billing4.getCheapestOffer
import app.prefs.PreferenceKeys
import app.subs.usecase.ProductDetailsLoader
import app.subs.usecase.ProductsFlowSource
import cache.CacheStore
import checks.CheckAction
import logging.Logger
import subscription.SubscriptionProduct

class SubscriptionCheck(
    private val logger: CacheStore,
    private val billing: ProductDetailsLoader,
    private val subscriptionsProvider: ProductsFlowSource,
) : CheckAction {

    override suspend fun invoke() {
        val subs = arrayOf(
            SubscriptionProduct.SUBS_WEEKLY_PREMIUM.productId,
            SubscriptionProduct.SUBS_MONTH01_PREMIUM.productId,
            SubscriptionProduct.SUBS_MONTH12_PREMIUM.productId,
            SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.productId,
            SubscriptionProduct.SUBS_MONTH01_PREMIUM2.productId,
            SubscriptionProduct.SUBS_MONTH12_PREMIUM2.productId,
            SubscriptionProduct.SUBS_WEEKLY_PREMIUM3.productId,
            SubscriptionProduct.SUBS_MONTH01_PREMIUM3.productId,
            SubscriptionProduct.SUBS_MONTH12_PREMIUM3.productId,
            SubscriptionProduct.SUBS_MONTH03_PREMIUM4.productId,
        )
        // Only a successful load reaches the block, so a failed load leaves the stored value
        // untouched.
        billing.load(subs).onSuccess {
            // An empty product list makes products[0] throw and yields null; that, or the absence
            // of any zero-priced phase, falls back to 0.
            val freeTrialPeriodDays = try {
                val products: List<ProductDetails2> = subscriptionsProvider().first()
                // The first pricing phase without a price is the free trial.
                products[0].getCheapestOffer().pricingPhases.firstOrNull { it.priceAmountMicros <= 0L }
                    ?.billingPeriod
                    ?.b()
            } catch(e: IndexOutOfBoundsException) {
                null
            } ?: 0
            Logger.debug { "free trial coming from playstore: $freeTrialPeriodDays" }
            logger.put(PreferenceKeys.freeTrial, freeTrialPeriodDays)
        }
    }
}
