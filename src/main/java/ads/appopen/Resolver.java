/*
 * Turns an interstitial ad slot and a wait request into a Flow.
 */
package ads.appopen;

import app.ads.InterstitialAdSlot;

import app.router.WaitRequest;

import kotlinx.coroutines.flow.Flow;

public interface Resolver {
   Flow resolve(InterstitialAdSlot slot, WaitRequest request);
}
