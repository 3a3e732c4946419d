/*
 * Sorts subscription products and purchases into weekly, monthly and yearly groups by matching
 * product ids against fixed id sets, and picks string resource ids and a formatted price for a
 * product. Title and description choices check the yearly set, then the monthly set, then fall
 * back to a default. Within each group, the choice turns on whether the product's cheapest offer
 * has a free pricing phase. Price formatting takes its layout from the app's locale but its
 * currency from the cheapest offer's recurring phase.
 */
package helpers;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Set;

import app.billing4.PricingPhasesUtils;
import app.billing4.ProductDetails2;
import app.billing4.Purchase2;
import app.billing4.SubscriptionUtils;
import kotlin.collections.SetsKt;
import locale.LocaleProvider;
import subscription.SubscriptionProduct;

public abstract class SubscriptionPrices {
    /**
     * Weekly ids are checked only for purchases; there is no weekly branch for product details, so
     * weekly products get the default resources.
     */
    private static final Set weeklyPremiumIds = SetsKt.setOf(SubscriptionProduct.SUBS_WEEKLY_PREMIUM.getProductId(), SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.getProductId(), SubscriptionProduct.SUBS_WEEKLY_PREMIUM3.getProductId());
    /**
     * The monthly and yearly sets each hold a base id plus three premium variants; a product id
     * found in neither set gets the default titles and descriptions.
     */
    private static final Set month01Ids = SetsKt.setOf(SubscriptionProduct.SUBS_MONTH01.getProductId(), SubscriptionProduct.SUBS_MONTH01_PREMIUM.getProductId(), SubscriptionProduct.SUBS_MONTH01_PREMIUM2.getProductId(), SubscriptionProduct.SUBS_MONTH01_PREMIUM3.getProductId());
    private static final Set month12Ids = SetsKt.setOf(SubscriptionProduct.SUBS_MONTH12.getProductId(), SubscriptionProduct.SUBS_MONTH12_PREMIUM.getProductId(), SubscriptionProduct.SUBS_MONTH12_PREMIUM2.getProductId(), SubscriptionProduct.SUBS_MONTH12_PREMIUM3.getProductId());

    public static final boolean isMonthly(ProductDetails2 productDetails) {
        return month01Ids.contains(productDetails.getProductId());
    }

    public static final boolean isMonthlyPurchase(Purchase2 purchase) {
        return month01Ids.contains(purchase.getProductId());
    }

    public static final boolean isYearly(ProductDetails2 productDetails) {
        return month12Ids.contains(productDetails.getProductId());
    }

    public static final boolean isYearlyPurchase(Purchase2 purchase) {
        return month12Ids.contains(purchase.getProductId());
    }

    public static final boolean isWeeklyPurchase(Purchase2 purchase) {
        return weeklyPremiumIds.contains(purchase.getProductId());
    }

    public static final int getTitleRes(ProductDetails2 productDetails) {
        // Yearly is tested before monthly, so an id in both sets would be treated as yearly.
        return isYearly(productDetails) ? getYearlyTitleRes(productDetails) : isMonthly(productDetails) ? getMonthlyTitleRes(productDetails) : getDefaultTitleRes(productDetails);
    }

    public static final int getDescriptionRes(ProductDetails2 productDetails) {
        return isYearly(productDetails) ? getYearlyDescriptionRes(productDetails) : isMonthly(productDetails) ? getMonthlyDescriptionRes(productDetails) : getDefaultDescriptionRes(productDetails);
    }

    // Resource ids; the first one is used when the cheapest offer has a free phase.
    private static final int getDefaultTitleRes(ProductDetails2 productDetails) {
        return PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(productDetails)) ? 2132017948 : 2132017634;
    }

    private static final int getDefaultDescriptionRes(ProductDetails2 productDetails) {
        return PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(productDetails)) ? 2132017156 : 2132018802;
    }

    private static final int getMonthlyTitleRes(ProductDetails2 productDetails) {
        // Without a free phase, monthly and yearly titles share one resource; only their
        // free-phase titles differ.
        return PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(productDetails)) ? 2132017952 : 2132017291;
    }

    private static final int getYearlyTitleRes(ProductDetails2 productDetails) {
        return PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(productDetails)) ? 2132017953 : 2132017291;
    }

    private static final int getMonthlyDescriptionRes(ProductDetails2 productDetails) {
        // Monthly descriptions use the same pair as the default descriptions; yearly ones differ
        // from them only when there is no free phase.
        return PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(productDetails)) ? 2132017156 : 2132018802;
    }

    private static final int getYearlyDescriptionRes(ProductDetails2 productDetails) {
        return PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(productDetails)) ? 2132017156 : 2132017298;
    }

    public static final String formatPrice(ProductDetails2 productDetails, Context context, double amount) {
        NumberFormat instance = NumberFormat.getCurrencyInstance(LocaleProvider.INSTANCE.getLocale(context));
        // The amount comes from the caller; only the currency code is read from the cheapest
        // offer, and only from its recurring phase, while the locale decides symbol placement and
        // separators.
        instance.setCurrency(Currency.getInstance(PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(productDetails)).getPriceCurrencyCode()));
        return instance.format(amount);
    }
}
