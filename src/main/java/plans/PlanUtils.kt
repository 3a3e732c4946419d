package plans

import app.billing.isMonth01
import app.billing.isWeekly
import app.billing.isYearly
import app.billing4.ProductDetails
import app.billing4.Purchase

/** The billing period of a plan or of a purchase, by its product id. */
object PlanUtils {
    fun isMonthly(product: ProductDetails) = product.productId.isMonth01()

    fun isYearly(product: ProductDetails) = product.productId.isYearly()

    fun isMonthlyPurchase(purchase: Purchase) = purchase.productId.isMonth01()

    fun isYearlyPurchase(purchase: Purchase) = purchase.productId.isYearly()

    fun isWeeklyPurchase(purchase: Purchase) = purchase.productId.isWeekly()
}
