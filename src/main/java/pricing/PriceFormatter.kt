package pricing

import android.content.Context
import app.billing.isMonth01
import app.billing.isWeekly
import app.billing4.PricingPhasesUtils
import app.billing4.ProductDetails
import app.billing4.SubscriptionUtils
import com.free.vpn.R
import java.text.NumberFormat
import java.util.Currency
import kotlinx.datetime.DateTimePeriod

/** Texts of a subscription plan on the subscription screen: its price, title and description. */
object PriceFormatter {

    /** The plan's price for [period] in its currency and the app's locale, e.g. "$4.99 / 1 month". */
    fun formatPrice(product: ProductDetails, context: Context, period: DateTimePeriod): String {
        val phase = PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(product))
        val format = NumberFormat.getCurrencyInstance(context.resources.configuration.locales[0])
        format.currency = Currency.getInstance(phase.priceCurrencyCode)
        val price = format.format(phase.priceAmountMicros / 1_000_000.0)
        val units = when {
            period.years > 0 -> context.resources.getQuantityString(R.plurals.i_period_years, period.years, period.years)
            period.months > 0 -> context.resources.getQuantityString(R.plurals.i_period_months, period.months, period.months)
            else -> context.resources.getQuantityString(R.plurals.i_period_weeks, period.days / 7, period.days / 7)
        }
        return "$price / $units"
    }

    fun titleRes(product: ProductDetails): Int = when {
        product.productId.isWeekly() -> R.string.i_plan_title_weekly
        product.productId.isMonth01() -> R.string.i_plan_title_monthly
        else -> R.string.i_plan_title_yearly
    }

    fun descriptionRes(product: ProductDetails): Int =
        if (SubscriptionUtils.hasIntroductoryPrice(product)) R.string.i_plan_description_intro else R.string.i_plan_description

    /** A plan with an introductory offer is sold as a new subscription. */
    fun isNewSubscription(product: ProductDetails): Boolean = SubscriptionUtils.hasIntroductoryPrice(product)

    /** Changing to the monthly or the yearly plan is an upgrade, to the weekly one a downgrade. */
    fun isUpgrade(product: ProductDetails): Boolean = !product.productId.isWeekly()
}
