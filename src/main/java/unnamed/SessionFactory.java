package unnamed;

import app.ads.AppOpenAdSlot;

import kotlinx.coroutines.flow.Flow;

import app.router.WaitRequest;

/**
 * Creates a Flow from an ad slot and a wait request.
 */
public interface SessionFactory {
    Flow create3(AppOpenAdSlot ctx, WaitRequest next);
}
