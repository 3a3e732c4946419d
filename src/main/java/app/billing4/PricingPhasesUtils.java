/*
 * Picks phases out of an offer's ordered pricing phases by recurrence mode and by price in micros.
 * Both selectors scan in list order for the first match, fall back to a looser rule when nothing
 * matches, and throw IllegalArgumentException when the fallback also finds nothing.
 */
package app.billing4;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

public abstract class PricingPhasesUtils {
    // The infinitely recurring phase, or the last phase when there is none.
    @NotNull
    public static final PricingPhase getRecurringPhase(@NotNull OfferInfo offer) {
        Object found;
        // Stops at the first INFINITE_RECURRING phase; found is set to null only when the list
        // runs out.
        Iterator iterator = offer.getPricingPhases().iterator();
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
        } while (((PricingPhase) found).getRecurrenceMode() != RecurrenceMode.INFINITE_RECURRING);
        PricingPhase recurringPhase = (PricingPhase) found;
        if (recurringPhase == null) {
            // With phases [free FINITE_RECURRING, paid NON_RECURRING] no phase recurs infinitely,
            // so the paid last phase is returned; an empty list throws.
            PricingPhase lastPhase = (PricingPhase) CollectionsKt.lastOrNull(offer.getPricingPhases());
            if (lastPhase == null) {
                throw new IllegalArgumentException("`pricingPhases` are empty");
            }
            return lastPhase;
        }
        return recurringPhase;
    }

    // The first paid phase that is not infinitely recurring, or else the first paid phase.
    @NotNull
    public static final PricingPhase getIntroductoryPhase(@NotNull OfferInfo offer) {
        Object found;
        Object fallback = null;
        PricingPhase phase;
        // Skips phases that recur infinitely or cost zero or less; [0 trial, 990000
        // FINITE_RECURRING, 4990000 INFINITE_RECURRING] yields the 990000 phase.
        Iterator iterator = offer.getPricingPhases().iterator();
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            phase = (PricingPhase) found;
        } while (phase.getRecurrenceMode() == RecurrenceMode.INFINITE_RECURRING || phase.getPriceAmountMicros() <= 0L);
        PricingPhase introductoryPhase = (PricingPhase) found;
        if (introductoryPhase == null) {
            // This pass drops the recurrence test: with [0 trial, 4990000 INFINITE_RECURRING] the
            // first pass finds nothing and this returns the 4990000 phase; if no phase costs more
            // than zero, including an empty list, the method throws.
            for (Object element : offer.getPricingPhases()) {
                if (((PricingPhase) element).getPriceAmountMicros() > 0L) {
                    fallback = element;
                    break;
                }
            }
            PricingPhase paidPhase = (PricingPhase) fallback;
            if (paidPhase == null) {
                throw new IllegalArgumentException("`pricingPhases` are empty");
            }
            return paidPhase;
        }
        return introductoryPhase;
    }

    public static final boolean hasFreePhase(@NotNull OfferInfo offer) {
        Iterable phases = offer.getPricingPhases();
        // Shortcut for empty collections; other Iterables go through the loop, which also returns
        // false when empty.
        if (phases instanceof Collection && ((Collection) phases).isEmpty()) {
            return false;
        }

        for (Object element : phases) {
            PricingPhase phase = (PricingPhase) element;
            // Only exactly zero micros counts as free.
            if (phase.getPriceAmountMicros() == 0L) return true;
        }
        return false;
    }

}
