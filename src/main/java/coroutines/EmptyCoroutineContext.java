/*
 * Context with no elements: lookups return null, fold returns the initial value untouched, plus
 * returns its argument and minusKey returns itself. This makes it the identity when contexts are
 * combined.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

public final class EmptyCoroutineContext
    implements CoroutineContext, Serializable
{
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext()
    {
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key)
    {
        return null;
    }

    @Override
    public  Object fold(Object initial, Function2 operation)
    {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context)
    {
        return context;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key)
    {
        return this;
    }

    @Override
    public int hashCode()
    {
        // A fixed hash of 0 agrees with the inherited identity equality for the one instance
        // created here.
        return 0;
    }

    @Override
    public String toString()
    {
        return "EmptyCoroutineContext";
    }
}
