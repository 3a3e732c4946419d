/*
 * Push handler that dismisses the DialogFragment found under tag in the host's fragment manager;
 * content is ignored. A DialogFragment must already be attached under that tag when the handler
 * runs.
 */
package app.navigation5;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;

import app.router.BannerContent;
import app.router.PushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

public final class DismissDialogAction implements PushHandler {
    private final String tag;

    public DismissDialogAction(String tag) {
        this.tag = tag;
    }

    @Override
    public void handle(BannerContent content, WaitRequest request) {
        // The WaitRequest is cast to FragmentNavHost, so callers must pass a host.
        dismissDialog(content, (FragmentNavHost) request);
    }

    public void dismissDialog(BannerContent content, FragmentNavHost navHost) {
        ((DialogFragment) navHost.getFragmentManager().findFragmentByTag(tag)).dismiss();
    }

    @Override
    public Object invoke(Object content, Object navHost) {
        dismissDialog((BannerContent) content, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
