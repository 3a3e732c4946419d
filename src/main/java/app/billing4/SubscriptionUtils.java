/*
 * Compares a product's subscription offers by the micros price of each offer's introductory phase,
 * and reports whether the cheapest offer's introductory price differs from its recurring one.
 */
package app.billing4;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public abstract class SubscriptionUtils {
    // Picks the offer whose introductory phase has the lowest price.
    @NotNull
    public static final OfferInfo getCheapestOffer(@NotNull ProductDetails productDetails) {
        Object cheapest;
        Iterator iterator = productDetails.getSubscriptionOfferDetails().iterator();
        if (!iterator.hasNext()) cheapest = null;
        else {
            cheapest = iterator.next();
            // A single offer is returned without computing its introductory phase, so
            // getIntroductoryPhase cannot throw in that case.
            if (iterator.hasNext()) {
                long lowestPrice = PricingPhasesUtils.getIntroductoryPhase((OfferInfo) cheapest).getPriceAmountMicros();
                do {
                    Object candidate = iterator.next();
                    long price = PricingPhasesUtils.getIntroductoryPhase((OfferInfo) candidate).getPriceAmountMicros();
                    // The strict comparison keeps the earlier offer on a tie.
                    if (lowestPrice > price) {
                        cheapest = candidate;
                        lowestPrice = price;
                    }
                } while (iterator.hasNext());
            }
        }
        OfferInfo offer = (OfferInfo) cheapest;
        if (offer == null) {
            throw new IllegalArgumentException("`subscriptionOfferDetails` are empty");
        } else {
            return offer;
        }
    }

    public static final boolean hasIntroductoryPrice(@NotNull ProductDetails productDetails) {
        OfferInfo offer = getCheapestOffer(productDetails);

        long introductoryPrice = PricingPhasesUtils.getIntroductoryPhase(offer).getPriceAmountMicros();

        // An intro price of 990000 and a recurring price of 4990000 give true; an offer whose only
        // phase is a paid INFINITE_RECURRING one yields that same phase from both selectors,
        // giving false.
        return introductoryPrice != PricingPhasesUtils.getRecurringPhase(offer).getPriceAmountMicros();
    }
}
