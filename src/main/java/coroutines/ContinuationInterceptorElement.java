/*
 * Interceptor elements wrap continuations and later release them. The static helpers implement
 * lookup and removal with support for polymorphic keys. A KeyedElement key matches when it is this
 * element's key or shares its base key, and its cast function must then accept the element; the
 * plain InterceptorKey matches by identity. Lookup returns the element or null, and removal
 * returns an empty context or this element unchanged.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface ContinuationInterceptorElement
    extends CoroutineContext.Element
{
    public static abstract class Helpers
    {
        public static CoroutineContext minusPolymorphicKey(ContinuationInterceptorElement $this, CoroutineContext.Key key)
        {
            CoroutineContext thisCtx = $this;
            CoroutineContext result;
            // Polymorphic keys are checked first because they may target a subtype; a failed cast
            // leaves the element in place.
            if (key instanceof KeyedElement)
            {
                boolean matches = ((KeyedElement)key).matchesKey($this.getKey());
                if (matches)
                {
                    CoroutineContext.Element cast = ((KeyedElement)key).tryCast($this);
                    result = cast != null ? EmptyCoroutineContext.INSTANCE : thisCtx;
                }
                else
                {
                    result = thisCtx;
                }
            }
            else if (Key == key)
            {
                result = EmptyCoroutineContext.INSTANCE;
            }
            else
            {
                result = thisCtx;
            }

            return result;
        }


        public static CoroutineContext.Element getPolymorphicElement(ContinuationInterceptorElement $this, CoroutineContext.Key key)
        {
            if (key instanceof KeyedElement)
            {
                boolean matches = ((KeyedElement)key).matchesKey($this.getKey());
                if (matches)
                {
                    CoroutineContext.Element cast = ((KeyedElement)key).tryCast($this);
                    if (cast != null)
                    {
                        return cast;
                    }
                }
                // A polymorphic key that does not match and a failed cast both mean not found.
                return null;
            }
            else if (Key == key)
            {
                return $this;
            }
            return null;
        }
    }


    public abstract Continuation interceptContinuation(Continuation continuation);

    public abstract void releaseInterceptedContinuation(Continuation continuation);

    static final class InterceptorKey
        implements CoroutineContext.Key
    {
        static final InterceptorKey INSTANCE = new InterceptorKey();

        private InterceptorKey()
        {
        }
    }

    public static final InterceptorKey Key = InterceptorKey.INSTANCE;

}
