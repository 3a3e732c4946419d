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
        // Only WebPageState and HomeState carry the two flags. Any other state is returned as is,
        // not copied.
        if(state instanceof NavigationState.WebPageState)
            return ((NavigationState.WebPageState)state).copy(canGoBack, canGoForward);
        else if(state instanceof NavigationState.HomeState)
            return ((NavigationState.HomeState)state).copy(canGoBack, canGoForward);
        else
            return state;
    }
	
    /**
     * Replaces only the navigation state of a web page or home window. Any other window type
     * throws NoWhenBranchMatchedException.
     */
    public static WindowState copyWithStatus(WindowState status, NavigationState newNavigationState)
	{
		if( status instanceof WindowState.WebPageWindow )					return WindowState.WebPageWindow.copy((WindowState.WebPageWindow)status, 0L, null, null, newNavigationState, null, null, null, 119, null);
		else if( status instanceof WindowState.HomeWindow )					return WindowState.HomeWindow.copy((WindowState.HomeWindow)status, 0L, null, null, newNavigationState, null, 23, null);
		else																throw new NoWhenBranchMatchedException();
	}
}
