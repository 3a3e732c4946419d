/*
 * Builds the ad source as an AppOpenFlow from the checkout factory, the transformer and the
 * coroutine scope it is given.
 */
package app.ads7;

import advertising.ThunkG;

import app.checkout.CheckoutFactory;

import app.transform.Transformer;

import kotlinx.coroutines.CoroutineScope;

public abstract class AdModule {

    public static final ThunkG provideAdSource(ThunkG.ThunkGFactory adsFlow, CheckoutFactory billingFlow, Transformer splitter, CoroutineScope scope) {
        return (ThunkG) (new AppOpenFlow(billingFlow, splitter, scope));
    }
}
