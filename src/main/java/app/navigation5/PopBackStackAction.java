package app.navigation5;

import kotlin.Unit;

import app.router.BannerContent;
import app.router.PushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

public final class PopBackStackAction implements PushHandler {

    @Override
    public void handle(BannerContent content, WaitRequest request) {
        popBackStack(content, (FragmentNavHost) request);
    }

    public void popBackStack(BannerContent content, FragmentNavHost navHost) {
        // If x0() is 0, nothing is popped. content is never used.
        if (navHost.getFragmentManager().x0() != 0) {
            navHost.getFragmentManager().g1();
        }
    }

    @Override
    public Object invoke(Object content, Object navHost) {
        popBackStack((BannerContent) content, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
