/*
 * Push handler that finishes the host activity whenever it runs, through handle or invoke; the
 * banner content plays no part.
 */
package app.navigation5;

import app.router.BannerContent;
import app.router.PushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

import kotlin.Unit;

public final class FinishAction implements PushHandler {

    @Override
    public void handle(BannerContent content, WaitRequest request) {
        finishActivity(content, (FragmentNavHost) request);
    }

    public void finishActivity(BannerContent content, FragmentNavHost navHost) {
        navHost.getHostActivity().finish();
    }

    /**
     * Kotlin-style entry point with the same casts as handle, returning Unit.
     */
    @Override
    public Object invoke(Object content, Object navHost) {
        finishActivity((BannerContent) content, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
