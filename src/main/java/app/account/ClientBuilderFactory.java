/*
 * Creates the client section builder as a SubscriptionStatusLoader fed by a local subscription
 * clock source, the billing client and a time context.
 */
package app.account;

import app.subs.usecase.ClockSource;
import app.time3.CurrentTimeContext;
import billing.BillingClient2;

public abstract class ClientBuilderFactory {
    public static final ClientBuilder create(ClientBuilder.Companion companion, ClockSource localSubscriptionRepository, BillingClient2 playStoreBillingRepository, CurrentTimeContext systemClock) {
        return new SubscriptionStatusLoader(localSubscriptionRepository, playStoreBillingRepository, systemClock);
    }
}
