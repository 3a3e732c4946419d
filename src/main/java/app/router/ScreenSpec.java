/*
 * Immutable holder that pairs a screen's KClass with a one-argument function and a three-argument
 * ResultFunction, all set once in the constructor.
 */
package app.router;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

// Referenced classes of package app.router:
//            ResultFunction

public final class ScreenSpec
{
    private final ResultFunction argsMapper;
    private final KClass screenClass;
    private final Function1 handler;

    /**
     * The arguments are stored by reference, with no null or type checks.
     */
    public ScreenSpec(KClass screenClass, Function1 handler, ResultFunction argsMapper)
    {
        this.screenClass = screenClass;
        this.handler = handler;
        this.argsMapper = argsMapper;
    }

    public final ResultFunction getHandler()
    {
        return argsMapper;
    }

    public final Function1 getArgsMapper()
    {
        return handler;
    }

    public final KClass getScreenClass()
    {
        return screenClass;
    }
}
