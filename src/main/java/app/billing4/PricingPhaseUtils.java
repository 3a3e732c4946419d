/*
 * Converts a pricing phase's micros price to units by dividing by one million, so 1990000 becomes
 * 1.99.
 */
package app.billing4;

import org.jetbrains.annotations.NotNull;

public abstract class PricingPhaseUtils {
    public static final double priceAmount(@NotNull PricingPhase pricingPhase) {
        return ((double) pricingPhase.getPriceAmountMicros()) / ((double) 1000000);
    }
}
