/*
 * Finds the first billing boundary at or after now for a purchase, stepping from its purchase time
 * by the recurring-phase period of the product's cheapest offer. Time and zone come from the
 * CurrentTimeContext factories on each call.
 */
package app.billing4;

import kotlinx.datetime.DateTimePeriod;
import kotlinx.datetime.Instant;
import kotlinx.datetime.InstantJvmKt;
import kotlinx.datetime.TimeZone;
import app.time3.CurrentTimeContext;
import org.jetbrains.annotations.NotNull;

public abstract class SequenceUtils {
    // Steps forward by whole periods until the given moment is reached; the first step is always taken when repeat is set.
    private static Instant iterateUntil(Instant from, Instant until, DateTimePeriod period, TimeZone zone, boolean repeat) {
        Instant current = from;
        // A purchase 75 days ago with a 30-day period steps to 30, 60 and 90 days after purchase
        // and returns 15 days from now; a boundary landing exactly on until ends the loop.
        while (current.compareTo(until) < 0 || repeat) {
            current = InstantJvmKt.plus(current, period, zone);
            repeat = false;
        }
        return current;
    }

    @NotNull
    public static final Instant iterateFrom(@NotNull CurrentTimeContext contextSpec, @NotNull Purchase purchase) {
        return iterateUntil(purchase.getPurchaseTime(),
                (Instant) contextSpec.getCurrentTimeFactory().invoke(),
                PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(purchase.getProduct())).getBillingPeriod(),
                (TimeZone) contextSpec.getCurrentTimeZoneFactory().invoke(),
                true);
    }
}
