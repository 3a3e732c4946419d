package unnamed;

import app.ads.AppOpenAdSlot;

import velvevio.Flow3;

import app.router.WaitRequest;

/**
 * Creates a Flow3 from an ad slot and a wait request.
 */
public interface SessionFactory {
    Flow3 create3(AppOpenAdSlot ctx, WaitRequest next);
}
