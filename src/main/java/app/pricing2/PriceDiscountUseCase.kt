/*
 * Turns a price description into a flow of display values, always wrapped as a successful
 * Loadable. A ValidUntilDate price follows the entitlement source and shows the latest computed
 * time as a long-format date. Product-based prices look up their product, then either record one
 * price amount through usageStore or load a rounded discount percentage against a second product
 * through ratioStore. mapLatest and transformLatest cancel work for stale upstream values, so only
 * the newest entitlement list or product drives the output.
 */
package app.pricing2

import app.billing4.PricingPhase
import app.billing4.ProductDetails2
import app.billing4.SequenceUtils
import app.billing4.getCheapestOffer
import app.billing4.getIntroductoryPhase
import app.billing4.getRecurringPhase
import app.pricing.comparePrice
import app.result.Loadable
import app.result.success
import app.subs.usecase.ClockSource
import app.subs.usecase.HttpClient
import app.textdata.Handler2
import app.time.toZoned
import app.time3.CurrentTimeContext
import app.time6.PriceAmount
import app.time6.TimeFormat
import flow2.Processor
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import pricing.Price
import pricing.Price.Dynamic.ProductBasedPrice
import pricing.Price.Dynamic.RegularPrice
import pricing.Price.Dynamic.RegularPriceDiscountCompareToProduct
import pricing.Price.Dynamic.RegularPriceForPeriod
import pricing.Price.Dynamic.SpecialOfferPrice
import pricing.Price.Dynamic.SpecialOfferPriceDiscountCompareToProduct
import pricing.Price.Dynamic.SpecialOfferPriceForPeriod
import pricing.Price.Dynamic.ValidUntilDate
import pricing.PriceDiscountCompare
import pricing2.ConfigSource
import pricing2.DisplayNameResolver
import pricing2.SettingsStore

/**
 * productLookup maps a product to a flow of details, and priceSource emits entitlement lists.
 * discountStore formats a date, and discountHistory supplies the time zone, the period comparison
 * and the per-entitlement time. The values that are emitted come from ratioStore.load,
 * usageStore.record or the formatted date.
 */
class PriceDiscountUseCase(
    private val productLookup: HttpClient,
    private val priceSource: ClockSource,
    private val discountStore: DisplayNameResolver,
    private val ratioStore: ConfigSource,
    private val usageStore: SettingsStore,
    private val discountHistory: CurrentTimeContext
) : Processor<Handler2, Price, Loadable<Flow<Any?>>> {
    /**
     * The upstream sources are only combined here. Failures during collection are not caught,
     * because the result is wrapped as success in every branch.
     */
    override fun invoke(input: Handler2, currentPrice: Price): Loadable<Flow<Any?>> {
        val displayValue =
            when (currentPrice) {
                is ValidUntilDate -> {
                    // Each emitted list is reduced to the largest value iterateFrom gives for any
                    // of its entitlements. An empty list yields null.
                    val expiringEntitlements = priceSource.invoke()
                        .mapLatest {
                            val currentTime = it
                                .maxOfOrNull { entitlement ->
                                    SequenceUtils.iterateFrom(
                                        discountHistory,
                                        entitlement
                                    )
                                }
                            // A null time, or a time that cannot be converted to a zoned date,
                            // ends in an empty string rather than in no emission.
                            currentTime?.let { currentTimeMillis ->
                                currentTimeMillis
                                    .toZoned(discountHistory.currentTimeZoneFactory())
                                    ?.date
                                    ?.let { date ->
                                        discountStore.resolve(
                                            date,
                                            TimeFormat.LONG
                                        )
                                    }
                            }.orEmpty()
                        }
                    expiringEntitlements
                }
                is ProductBasedPrice -> {
                    // A new product emission cancels the inner flow built for the previous
                    // product.
                    productLookup.invoke(currentPrice.product)
                        .transformLatest { product ->
                            when (currentPrice) {
                                is SpecialOfferPrice -> {
                                    // The special offer uses the introductory phase price of the
                                    // cheapest offer.
                                    buildRatioFlow(product) {
                                        it.getCheapestOffer()
                                            .getIntroductoryPhase()
                                            .priceAmountMicros
                                    }
                                }
                                is RegularPrice -> {
                                    // The regular price uses the recurring phase of the cheapest
                                    // offer.
                                    buildRatioFlow(product) {
                                        it.getCheapestOffer()
                                            .getRecurringPhase()
                                            .priceAmountMicros
                                    }
                                }
                                is SpecialOfferPriceDiscountCompareToProduct -> {
                                    // The introductory phase is compared against another product's
                                    // introductory price.
                                    buildDiscountFlow(
                                        discountHistory,
                                        currentPrice,
                                        product
                                    ) {
                                        it.getCheapestOffer()
                                            .getIntroductoryPhase()
                                    }
                                }
                                is SpecialOfferPriceForPeriod -> {
                                    // The price is scaled by the comparePrice factor between the
                                    // requested period and the introductory billing period, then
                                    // truncated toward zero. For example, 999,999 micros times 0.5
                                    // gives 499,999.
                                    buildRatioFlow(product) { result ->
                                        (result
                                            .getCheapestOffer()
                                            .getIntroductoryPhase()
                                            .priceAmountMicros *
                                                discountHistory.comparePrice(
                                                    currentPrice.period,
                                                    result.getCheapestOffer()
                                                        .getIntroductoryPhase()
                                                        .billingPeriod
                                                )).toLong()
                                    }
                                }
                                is RegularPriceForPeriod -> {
                                    // The same period factor as in the special-offer case is
                                    // applied to the recurring price amount.
                                    buildRatioFlow(product) { result ->
                                        (result
                                            .getCheapestOffer()
                                            .getRecurringPhase()
                                            .priceAmountMicros *
                                                discountHistory.comparePrice(
                                                    currentPrice.period,
                                                    result.getCheapestOffer()
                                                        .getIntroductoryPhase()
                                                        .billingPeriod
                                                )).toLong()
                                    }
                                }
                                is RegularPriceDiscountCompareToProduct -> {
                                    // The recurring phase is compared against another product's
                                    // introductory price.
                                    buildDiscountFlow(
                                        discountHistory,
                                        currentPrice,
                                        product
                                    ) {
                                        it.getCheapestOffer()
                                            .getRecurringPhase()
                                    }
                                }
                            }.let { emitAll(it) }
                        }
                }
            }
        // The success wrapping does not depend on whether any value is ever emitted.
        return displayValue.success()
    }

    /**
     * Emits one rounded discount percentage per emission of the compared product. The phase
     * selector picks which phase of the current product is compared.
     */
    private fun buildDiscountFlow(
        history: CurrentTimeContext,
        discount: PriceDiscountCompare,
        product: ProductDetails2,
        currentPricingPhaseBundle: (ProductDetails2) -> PricingPhase
    ): Flow<Any?> {
        return productLookup
            .invoke(discount.productToCompare)
            .map {
                // The current product is fixed for this flow, so its phase is recomputed but does
                // not change between emissions.
                val currentPricingPhase =
                    currentPricingPhaseBundle.invoke(product)
                        .billingPeriod
                // Price of the compared product scaled to the billing period of this product.
                val proratedPriceBundle =
                    history.comparePrice(
                        currentPricingPhase,
                        it.getCheapestOffer()
                            .getIntroductoryPhase()
                            .billingPeriod
                    ) * it.getCheapestOffer()
                        .getIntroductoryPhase()
                        .priceAmountMicros
                // The arithmetic is floating-point, because roundToInt needs Float or Double. For
                // example, a current price of 6,000,000 micros against 1,000,000 micros scaled by
                // 12 gives (1 − 0.5) × 100 = 50. A higher current price gives a negative
                // percentage. A zero prorated price with a zero current price gives NaN, which
                // roundToInt rejects.
                val discount = (1 - currentPricingPhaseBundle.invoke(product).priceAmountMicros /
                    proratedPriceBundle) * 100
                // roundToInt rounds ties upward, so 49.5 becomes 50 and −0.5 becomes 0.
                val roundedDiscount = discount.roundToInt()
                ratioStore.load(roundedDiscount)
            }
    }

    /**
     * Turns one suspend computation into a flow that emits a single element. The amount comes from
     * the selector, while the currency always comes from the cheapest offer's introductory phase.
     */
    private fun buildRatioFlow(
        product: ProductDetails2,
        priceValueFunction: (ProductDetails2) -> Long
    ): Flow<Any?> =
        suspend {
            val priceAmount =
                PriceAmount(
                    priceValueFunction.invoke(product),
                    product.getCheapestOffer().getIntroductoryPhase().priceCurrencyCode
                )
            // The emitted value is whatever record returns for this amount.
            usageStore.record(
                priceAmount
            )
        }.asFlow()
}
