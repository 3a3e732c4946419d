package app.account

import app.billing4.PricingPhasesUtils
import app.billing4.expiryInstant
import app.billing4.SubscriptionUtils
import help.entities.AppReport
import help.entities.CustomField
import app.locale.SupportUtils
import app.subs.usecase.ClockSource as PurchasesProvider
import support.diagnostics.DiagnosticField
import app.time3.CurrentTimeContext
import kotlinx.coroutines.flow.first
import billing.BillingClient2
import subscription.SubscriptionProduct
import java.util.EnumMap

/**
 * Loads subscription information including status, purchase details, and expiry dates.
 *
 * This class combines information from multiple sources to provide a comprehensive
 * view of the user's subscription status:
 * - Active purchases
 * - User profile information from the repository
 * - Subscription product details
 *
 * Returns a [AppReport] containing:
 * - Subscription status (active/inactive)
 * - Purchase date
 * - Expiry date
 * - Trial period status
 * - Order ID
 *
 * The loader uses [PurchasesProvider] to get active subscriptions,
 * [BillingClient2] to get user information, and [CurrentTimeContext] for date formatting.
 */
internal class SubscriptionStatusLoader(
    private val subscriptionSource: PurchasesProvider,
    private val repository: BillingClient2,
    private val dateFormatter: CurrentTimeContext,
) : ClientBuilder {

    /**
     * Retrieves consolidated subscription information for the current user.
     *
     * @return [AppReport] containing:
     * - Active subscription details if exists:
     *   - Subscription status (active)
     *   - Purchase date
     *   - Expiry date
     *   - Trial period status
     *   - Order ID
     * - Or inactive status with placeholder values:
     *   - Subscription status (inactive)
     *   - Order ID (inactive)
     *
     * Purchase data is retrieved as a one-time snapshot combining
     * data from multiple sources.
     */
    override suspend operator fun invoke(): AppReport {
        // Both values start from the premium flag. An active purchase below can override them, and
        // both are sent as custom fields in either branch.
        var userPlanName: String
        var planPeriod: String
        val currentUser = repository.observeUserInfo().first()

        // Check premium status
        if (currentUser.isPremium) {
            userPlanName = "paid"
            planPeriod = "-"
        } else {
            userPlanName = "free"
            planPeriod = "-"
        }

        // Get any active purchase
        val purchases = subscriptionSource()
            .first()

        // Only the first purchase is reported and any others are ignored. An empty list takes the
        // inactive branch.
        val activePurchase = purchases.firstOrNull()

        val data = if (activePurchase != null) {
            // A purchase marks the plan "paid" even when isPremium is false.
            userPlanName = "paid"

            // Find subscription product
            val product = SubscriptionProduct.entries
                .find { it.productId == activePurchase.productId }
            // A product ID that matches no entry falls back to the period of
            // SubscriptionProduct.NONE.
            planPeriod = SupportUtils.orDash(product?.period ?: SubscriptionProduct.NONE.period)

            EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
                this[DiagnosticField.SUBSCRIPTION_STATUS] = "active"
                // The trial flag reflects whether the cheapest offer on the purchased product has
                // a free pricing phase.
                val cheapestOffer = SubscriptionUtils.getCheapestOffer(activePurchase.product)
                this[DiagnosticField.TRIAL_PERIOD] =
                    SupportUtils
                        .orDash(PricingPhasesUtils.hasFreePhase(cheapestOffer).toString())
                this[DiagnosticField.SUBSCRIPTION_ORDER_ID] =
                    SupportUtils.orDash(activePurchase.originalJson)
                this[DiagnosticField.PURCHASE_DATE] =
                    SupportUtils
                        .orDash(
                            SupportUtils.renderTemplate(
                                dateFormatter = dateFormatter,
                                dateTime = activePurchase.purchaseTime
                            )
                        )
                // The expiry date comes from SequenceUtils.iterateFrom applied to the purchase. It
                // is rendered with the same formatter as the purchase date.
                this[DiagnosticField.EXPIRY_DATE] =
                    SupportUtils
                        .orDash(
                            SupportUtils.renderTemplate(
                                dateFormatter,
                                dateFormatter.expiryInstant(activePurchase)
                            )
                        )
            }
        } else {
            // No active subscription
            EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
                // Every field is written here too, so the report has the same keys in both
                // branches. The order ID reads "inactive" rather than "-".
                this[DiagnosticField.PURCHASE_DATE] = "-"
                this[DiagnosticField.EXPIRY_DATE] = "-"
                this[DiagnosticField.TRIAL_PERIOD] = "-"
                this[DiagnosticField.SUBSCRIPTION_STATUS] = "inactive"
                this[DiagnosticField.SUBSCRIPTION_ORDER_ID] = "inactive"
            }
        }

        // Without a purchase, planPeriod stays "-" and the plan name reflects only isPremium.
        val customFields = listOf(
            CustomField("360052984493", userPlanName),
            CustomField("25214329507091", planPeriod)
        )

        return AppReport(
            fieldsMap = data,
            customFields = customFields
        )
    }
}
