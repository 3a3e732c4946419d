/*
 * Key for polymorphic context lookup: it pairs a cast function with a base key and matches either
 * itself or that base key.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function1;

public abstract class KeyedElement
    implements CoroutineContext.Key
{
    private final Function1 castFunction;
    private final CoroutineContext.Key baseKey;

    public KeyedElement(CoroutineContext.Key baseKey, Function1 tryCastFunction)
    {
        this.castFunction = tryCastFunction;
        CoroutineContext.Key resolvedKey;
        // Keys are flattened to the root base key. For example, a key built on another
        // KeyedElement whose base is B matches B, not the KeyedElement it was built on.
        if ( baseKey instanceof KeyedElement )
        {
            resolvedKey = ((KeyedElement)baseKey).baseKey;
        }
        else
        {
            resolvedKey = baseKey;
        }

        this.baseKey = resolvedKey;
    }

    public final boolean matchesKey(CoroutineContext.Key key)
    {
        if (key == this)
        {
            return true;
        }
        boolean sameBase = this.baseKey == key;
        if (sameBase) return true;
        return false;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element)
    {
        // Returns whatever the cast function returns, and callers treat a null result as no match.
        return (CoroutineContext.Element)this.castFunction.invoke(element);
    }
}
