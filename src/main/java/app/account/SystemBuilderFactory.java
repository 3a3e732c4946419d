/*
 * Creates the system section builder as an MpfStatusLoader backed by the billing client.
 */
package app.account;

import billing.BillingClient2;

public abstract class SystemBuilderFactory {

    public static final SystemBuilder create(SystemBuilder.Companion companion, BillingClient2 playStoreBillingRepository) {
        return new MpfStatusLoader(playStoreBillingRepository);
    }
}
