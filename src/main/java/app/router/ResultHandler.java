/*
 * deliver receives a marker, a result value and a wait object; invoke adapts it to Kotlin
 * Function3 by casting the marker and wait object and returning Unit.
 */
package app.router;

import kotlin.jvm.functions.Function3;

// Referenced classes of package app.router:
//            Marker, WaitRequest

public interface ResultHandler
    extends Function3
{
    public abstract void deliver(Marker marker, Object obj, WaitRequest waitrequest);

    @Override
    default Object invoke(Object marker, Object obj, Object waitrequest)
    {
        deliver((Marker)marker, obj, (WaitRequest)waitrequest);
        return kotlin.Unit.INSTANCE;
    }
}
