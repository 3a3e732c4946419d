/*
 * Keeps a user's active and expired subscriptions in serializable form and attaches each one's
 * product and plan from the products manager. fetchPlansAndProducts loads all products once, then
 * rebuilds both lists in place, dropping any entry whose plan id matches no product.
 */
package io.fenteno.storage.userSubscriptions

import io.fenteno.managers.PLYProductsManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.models.findProductAndPlan
import kotlinx.serialization.Serializable

@Serializable
data class PLYUserSubscriptions(
    val expiredSubscriptions: MutableList<PLYSubscriptionData> = mutableListOf(),
    val activeSubscriptions: MutableList<PLYSubscriptionData> = mutableListOf()
) {

    internal suspend fun fetchPlansAndProducts() {
        // Fetch plans & products
        val products = PLYProductsManager.allProducts(false)

        // Fill active subscriptions
        val activeSubscriptionsClone = mutableListOf<PLYSubscriptionData>().apply { addAll(activeSubscriptions) }
        // Entries are read from the copy because the live list is emptied here and refilled during
        // the loop.
        activeSubscriptions.clear()
        activeSubscriptionsClone.forEach {
            // The matched plan is written both into the nested data and onto the wrapper, so the
            // two stay equal.
            products.findProductAndPlan(it.data.planId)?.let { (product, plan) ->
                activeSubscriptions.add(
                    it.copy(
                        data = it.data.copy(plan = plan),
                        plan = plan,
                        product = product
                    )
                )
            }
        }

        // Fill expired subscriptions
        val expiredSubscriptionsClone = mutableListOf<PLYSubscriptionData>().apply { addAll(expiredSubscriptions) }
        // Expired entries get the same rebuild, using the product list already loaded above.
        expiredSubscriptions.clear()
        expiredSubscriptionsClone.forEach {
            products.findProductAndPlan(it.data.planId)?.let { (product, plan) ->
                expiredSubscriptions.add(
                    it.copy(
                        data = it.data.copy(plan = plan),
                        plan = plan,
                        product = product
                    )
                )
            }
        }
    }
}
