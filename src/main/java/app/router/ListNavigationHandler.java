/*
 * Dispatches each request by resolving, on every call, which dispatcher in its list serves the
 * request's destination, then forwarding the request and the wait object to it unchanged. The
 * constructor keeps a reference to the given list rather than a copy.
 */
package app.router;

import java.util.List;

import kotlin.Unit;

// Referenced classes of package app.router:
//            NavigationDispatcher, RequestHolder, WaitRequest, HandlerResolver

public final class ListNavigationHandler
    implements NavigationDispatcher
{
    private final List handlers;

    public ListNavigationHandler(List handlers)
    {
        this.handlers = handlers;
    }

    private final NavigationDispatcher resolveHandler(RequestHolder screen)
    {
        // Resolution repeats on each dispatch, so changes to the list show up on later calls; a
        // destination with no handler throws from HandlerResolver.
        return HandlerResolver.resolve(handlers, screen.getDestination());
    }

    @Override
    public void dispatch(RequestHolder action, WaitRequest waiting)
    {
        resolveHandler(action).dispatch(action, waiting);
        return;
    }

    @Override
    public Object invoke(Object p1, Object p2)
    {
        // Function2 entry point: it casts both arguments, so arguments of any other type throw
        // ClassCastException.
        dispatch((RequestHolder)p1, (WaitRequest)p2);
        return Unit.INSTANCE;
    }
}
