/*
 * Rebuilds browser navigation and window states with one part changed, using each concrete
 * variant's copy method. The result of copyWithFlags can be passed to copyWithStatus to put
 * updated back and forward flags into a window.
 */
package app.list.update;

import app.browser.NavigationState;
import app.browser.WindowState;

import kotlin.NoWhenBranchMatchedException;

/** Returns a copy of the given state with both navigation flags replaced, or the state itself for other kinds. */
public abstract class StateCopyHelpersKt
{
    public static final NavigationState copyWithFlags
    (NavigationState                        state,
	 boolean                                canGoBack,
	 boolean                                canGoForward)
    {
        // Only web-page and home states carry the flags. Any other kind, including null, comes
        // back unchanged and the flags are dropped.
        if(state instanceof NavigationState.WebPageState)
            return ((NavigationState.WebPageState)state).copy(canGoBack, canGoForward);
        else if(state instanceof NavigationState.HomeState)
            return ((NavigationState.HomeState)state).copy(canGoBack, canGoForward);
        else
            return state;
    }
	
    public static WindowState copyWithStatus(WindowState status, NavigationState newNavigationState)
	{
		// Every field except the navigation state is carried over from the old window. A null or
		// unknown window kind throws NoWhenBranchMatchedException and does not fall back.
		if( status instanceof WindowState.WebPageWindow )					{ WindowState.WebPageWindow w = (WindowState.WebPageWindow) status; return w.copy(w.getId(), w.getTitle(), w.getTopBarState(), newNavigationState, w.getScreenshot(), w.getUrl(), w.getWebViewState()); }
		else if( status instanceof WindowState.HomeWindow )					{ WindowState.HomeWindow h = (WindowState.HomeWindow) status; return h.copy(h.getId(), h.getTitle(), h.getTopBarState(), newNavigationState, h.getScreenshot()); }
		else																throw new NoWhenBranchMatchedException();
	}
}
