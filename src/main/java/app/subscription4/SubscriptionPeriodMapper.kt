/*
 * Maps a store product id to its plan type value. Three product families each cover weekly,
 * monthly and yearly plans, one product maps to quarterly, and any other id yields PlanType.NONE.
 */
package app.subscription4

import app.user.PlanType
import subscription.SubscriptionProduct

fun periodForSku(sku: String): String =
    when (sku) {
        SubscriptionProduct.SUBS_WEEKLY_PREMIUM.productId -> PlanType.WEEKLY.value
        SubscriptionProduct.SUBS_MONTH01_PREMIUM.productId -> PlanType.MONTHLY.value
        SubscriptionProduct.SUBS_MONTH12_PREMIUM.productId -> PlanType.YEARLY.value
        SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.productId -> PlanType.WEEKLY.value
        SubscriptionProduct.SUBS_MONTH01_PREMIUM2.productId -> PlanType.MONTHLY.value
        SubscriptionProduct.SUBS_MONTH12_PREMIUM2.productId -> PlanType.YEARLY.value
        SubscriptionProduct.SUBS_WEEKLY_PREMIUM3.productId -> PlanType.WEEKLY.value
        SubscriptionProduct.SUBS_MONTH01_PREMIUM3.productId -> PlanType.MONTHLY.value
        SubscriptionProduct.SUBS_MONTH12_PREMIUM3.productId -> PlanType.YEARLY.value
        // This is the only quarterly mapping, and any id missing from this list falls through to
        // NONE.
        SubscriptionProduct.SUBS_MONTH03_PREMIUM4.productId -> PlanType.QUARTERLY.value
        else -> PlanType.NONE.value
    }
