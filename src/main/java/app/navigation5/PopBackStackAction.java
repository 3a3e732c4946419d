/*
 * Push handler that pops the top entry of the host's fragment back stack, through handle or
 * invoke.
 */
package app.navigation5;

import kotlin.Unit;

import app.router.BannerContent;
import app.router.PushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

public final class PopBackStackAction implements PushHandler {

    @Override
    public void handle(BannerContent content, WaitRequest request) {
        // The request must be a FragmentNavHost.
        popBackStack(content, (FragmentNavHost) request);
    }

    public void popBackStack(BannerContent content, FragmentNavHost navHost) {
        // If the back stack is empty, nothing is popped. content is never used.
        if (navHost.getFragmentManager().getBackStackEntryCount() != 0) {
            // popBackStack only enqueues the pop, so the stack has not changed yet when this
            // method returns.
            navHost.getFragmentManager().popBackStack();
        }
    }

    @Override
    public Object invoke(Object content, Object navHost) {
        popBackStack((BannerContent) content, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
