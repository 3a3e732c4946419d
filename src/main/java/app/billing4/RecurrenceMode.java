/*
 * How a pricing phase repeats; PricingPhasesUtils takes INFINITE_RECURRING phases as recurring and
 * skips them when looking for introductory ones.
 */
package app.billing4;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum RecurrenceMode {
    INFINITE_RECURRING,
    FINITE_RECURRING,
    NON_RECURRING;

    private static final EnumList ENTRIES = EnumListFactory.create((Enum[]) values());
}
