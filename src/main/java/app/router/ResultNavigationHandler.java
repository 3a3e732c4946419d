/*
 * Retargets every request to one fixed destination and passes the rebuilt request to a delegate
 * dispatcher along with the same wait object. Each of the four request kinds is rebuilt with this
 * destination in place of the one it carried, and a back-with-result keeps only its result value.
 * Results can be forwarded only if the destination implements Marker. Any other request kind
 * throws NoWhenBranchMatchedException.
 */
package app.router;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;

public final class ResultNavigationHandler
    implements NavigationDispatcher
{
    private final BannerContent destination;
    private final NavigationDispatcher delegate;

    public ResultNavigationHandler(BannerContent destination, NavigationDispatcher delegate)
    {
        this.destination = destination;
        this.delegate = delegate;
    }

    private final BackFrom.WithResult wrapResult(BackFrom.WithResult action)
    {
        BannerContent targetClassification = this.destination;
        // Only a Marker destination can carry a result; otherwise the call throws
        // IllegalArgumentException before anything reaches the delegate.
        if ( targetClassification instanceof Marker )
        {
            return new BackFrom.WithResult((Marker)targetClassification, action.getResult());
        }

        Object message = this.destination + " doesn\'t support back with result action. Make sure it implements `DestinationWithResult`";

        String text = message.toString();
        throw new IllegalArgumentException(text);
    }

    @Override
    public void dispatch(RequestHolder action, WaitRequest waiting)
    {
        RequestHolder wrapped = null;


        if (action instanceof BackFrom.Regular)
        {
            BannerContent target = this.destination;
            wrapped = new BackFrom.Regular(target);
        }
        else if (action instanceof BackFrom.WithResult)
        {
            wrapped = wrapResult((BackFrom.WithResult)action);
        }
        else if (action instanceof ActionLogger)
        {
            BannerContent target = this.destination;
            wrapped = new ActionLogger(target);
        }
        else if (action instanceof BannerContentWrapper)
        {
            BannerContent target = this.destination;
            wrapped = new BannerContentWrapper(target);
        }
        else
        {
            throw new NoWhenBranchMatchedException();
        }

        // Reached only after one branch has built a request, so the delegate never receives null.
        delegate.dispatch(wrapped, waiting);
        return;
    }

    @Override
    public Object invoke(Object p1, Object p2)
    {
        dispatch((RequestHolder)p1, (WaitRequest)p2);
        return Unit.INSTANCE;
    }
}
