package app.billing4;

import Zt.d_2;
import Zt.j_2;
import Zt.k_2;
import Zt.s_2;
import app.time3.CurrentTimeContext;
import org.jetbrains.annotations.NotNull;

public abstract class SequenceUtils {
    // Steps forward by whole periods until the given moment is reached; the first step is always taken when repeat is set.
    private static j_2 iterateUntil(j_2 from, j_2 until, d_2 period, s_2 zone, boolean repeat) {
        j_2 current = from;
        // Without repeat, a start at or after until returns unchanged. With repeat, at least one
        // period is always added.
        while (current.compareTo(until) < 0 || repeat) {
            current = current.j(k_2.b(current, period, zone).h(current));
            // Cleared after the first pass, so later passes depend only on the comparison with
            // until.
            repeat = false;
        }
        return current;
    }

    @NotNull
    public static final j_2 iterateFrom(@NotNull CurrentTimeContext contextSpec, @NotNull Purchase2 purchase) {
        return iterateUntil(purchase.getPurchaseTime(),
                (j_2) contextSpec.getCurrentTimeFactory().invoke(),
                PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(purchase.getProduct())).getBillingPeriod(),
                (s_2) contextSpec.getCurrentTimeZoneFactory().invoke(),
                true);
    }
}
