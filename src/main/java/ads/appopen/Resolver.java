package ads.appopen;

import app.ads.InterstitialAdSlot;

import app.router.WaitRequest;

import Rt.g_2;

public interface Resolver {
   /**
    * Returns directly, unlike the suspending Fetcher that takes the same request type.
    */
   g_2 resolve(InterstitialAdSlot slot, WaitRequest request);
}
