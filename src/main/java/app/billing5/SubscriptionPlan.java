/*
 * Declares the subscription products, each pairing a product identifier string with a billing
 * period string. A static lookup list is built from all constants once, when the enum is first
 * loaded.
 */
package app.billing5;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum SubscriptionPlan {
    SUBS_WEEKLY("subs.weekly.premium", "weekly"),
    SUBS_MONTH01("subs.month01", "monthly"),
    SUBS_MONTH01_PREMIUM("subs.month01.premium", "monthly"),
    SUBS_MONTH12("subs.month12", "yearly"),
    SUBS_MONTH12_PREMIUM("subs.month12.premium", "yearly"),
    NONE("", "");

    private static final EnumList LOOKUP = EnumListFactory.create(values());

    private final String productId;
    private final String period;

    SubscriptionPlan(String productId, String period) {
        this.productId = productId;
        this.period = period;
    }

    /**
     * Returns the identifier fixed at construction, e.g. "subs.month01" for SUBS_MONTH01.
     */
    public final String getProductId() {
        return productId;
    }
}
