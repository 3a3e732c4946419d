/*
 * Handlers act on a destination plus a wait object; invoke lets a handler be called as a Kotlin
 * Function2, casting both arguments and returning Unit.
 */
package app.router;

import kotlin.jvm.functions.Function2;

public interface NavigationHandler
    extends Function2
{
    public abstract void handle(BannerContent screen, WaitRequest directionWaiting);

    @Override
    default Object invoke(Object screen, Object directionWaiting)
    {
        handle((BannerContent)screen, (WaitRequest)directionWaiting);
        return kotlin.Unit.INSTANCE;
    }
}
