/*
 * Known subscription products, each pairing a store product id with a billing period label;
 * several ids share a period, and NONE carries empty strings for both.
 */
package subscription;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum SubscriptionProduct {

    SUBS_WEEKLY_PREMIUM("subs.weekly.premium", "weekly"),
    SUBS_WEEKLY_PREMIUM2("subs.weekly.premium2", "weekly"),
    SUBS_WEEKLY_PREMIUM3("subs.weekly.premium3", "weekly"),

    SUBS_MONTH01("subs.month01", "monthly"),
    SUBS_MONTH01_PREMIUM("subs.month01.premium", "monthly"),
    SUBS_MONTH01_PREMIUM2("subs.month01.premium2", "monthly"),
    SUBS_MONTH01_PREMIUM3("subs.month01.premium3", "monthly"),

    SUBS_MONTH12("subs.month12", "yearly"),
    SUBS_MONTH12_PREMIUM("subs.month12.premium", "yearly"),
    SUBS_MONTH12_PREMIUM2("subs.month12.premium2", "yearly"),
    SUBS_MONTH12_PREMIUM3("subs.month12.premium3", "yearly"),

    /**
     * The only product with the 3-month period.
     */
    SUBS_MONTH03_PREMIUM4("subs.month03.premium4", "3-month"),

    /**
     * Placeholder entry with an empty id and period, declared last.
     */
    NONE("", "");

    /**
     * Built once from values() when the enum loads; getEntries returns this same shared list.
     */
    private final static EnumList entries = EnumListFactory.create(values());

    private final String productId;
    private final String period;

    SubscriptionProduct(String productId, String period) {
        this.productId = productId;
        this.period = period;
    }

    public final static EnumList getEntries() {
        return entries;
    }

    public final String getProductId() {
        return productId;
    }

    public final String getPeriod() {
        return period;
    }
}
