package app.user

import subscription.SubscriptionProduct

/** The plan of a subscription, named by its period as [SubscriptionProduct] gives it; NONE without one. */
enum class PlanType(val value: String) {
    NONE("NONE"),
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    QUARTERLY("3-month"),
    YEARLY("yearly");

    fun value(): String = value

    companion object {
        /** The plan of a store product; an unknown product has NONE. */
        fun of(productId: String): PlanType {
            val period = SubscriptionProduct.values().firstOrNull { it.productId == productId }?.period
            return entries.firstOrNull { it.value == period } ?: NONE
        }
    }
}
