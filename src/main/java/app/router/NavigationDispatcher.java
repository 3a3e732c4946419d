/*
 * Dispatchers take a navigation request plus a wait object and act on it. Each one is also a
 * Kotlin two-argument function: invoke casts its arguments, calls dispatch and returns Unit. The
 * nested Factory builds either a full router that also takes a result-push handler or a partial
 * router without one.
 */
package app.router;

import kotlin.jvm.functions.Function2;

public interface NavigationDispatcher
    extends Function2
{
    public static final class Factory
    {
        static final Factory INSTANCE = new Factory();

        private Factory()
        {
        }

        public final NavigationDispatcher createFull(ReplaceHandler replace, PushHandler push, ResultPushHandler resultPush, RouteHandler route)
        {
            return new DestinationRouter(replace, push, resultPush, route);
        }

        public final NavigationDispatcher createPartial(ReplaceHandler replace, PushHandler push, RouteHandler route)
        {
            return new ActionRouter(replace, push, route);
        }
    }


    public abstract void dispatch(RequestHolder request, WaitRequest directionWaiting);

    @Override
    default Object invoke(Object request, Object directionWaiting)
    {
        dispatch((RequestHolder)request, (WaitRequest)directionWaiting);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Shared Factory singleton, reached as NavigationDispatcher.Companion.
     */
    public static final Factory Companion = Factory.INSTANCE;

}
