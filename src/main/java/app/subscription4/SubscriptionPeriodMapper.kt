package app.subscription4

import app.user.PlanPeriod
import subscription.SubscriptionProduct

/**
 * An unknown or empty id yields NONE rather than throwing. All three product generations map to
 * the same weekly, monthly and yearly periods.
 */
fun periodForSku(sku: String): String =
    when (sku) {
        SubscriptionProduct.SUBS_WEEKLY_PREMIUM.productId -> PlanPeriod.WEEKLY.value
        SubscriptionProduct.SUBS_MONTH01_PREMIUM.productId -> PlanPeriod.MONTHLY.value
        SubscriptionProduct.SUBS_MONTH12_PREMIUM.productId -> PlanPeriod.YEARLY.value
        SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.productId -> PlanPeriod.WEEKLY.value
        SubscriptionProduct.SUBS_MONTH01_PREMIUM2.productId -> PlanPeriod.MONTHLY.value
        SubscriptionProduct.SUBS_MONTH12_PREMIUM2.productId -> PlanPeriod.YEARLY.value
        SubscriptionProduct.SUBS_WEEKLY_PREMIUM3.productId -> PlanPeriod.WEEKLY.value
        SubscriptionProduct.SUBS_MONTH01_PREMIUM3.productId -> PlanPeriod.MONTHLY.value
        SubscriptionProduct.SUBS_MONTH12_PREMIUM3.productId -> PlanPeriod.YEARLY.value
        // Only the fourth generation has a quarterly plan.
        SubscriptionProduct.SUBS_MONTH03_PREMIUM4.productId -> PlanPeriod.QUARTERLY.value
        else -> PlanPeriod.NONE.value
    }
