/*
 * Contract taking a banner ad screen, a wait request and an onDone callback.
 */
package ads.appopen;

import kotlin.jvm.functions.Function0;

import app.ads.BannerAdScreen;
import app.router.WaitRequest;

public interface Scheduler {
   void schedule(BannerAdScreen screen, WaitRequest request, Function0<kotlin.Unit> onDone);
}
