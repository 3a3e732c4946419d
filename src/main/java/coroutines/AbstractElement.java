/*
 * Gives a context element a key fixed at construction and reuses the standard single-element
 * behavior for folding, lookup, removal and combining, so a subclass only has to supply its key.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

/**
 * Base for context elements with a fixed key. Every context operation is forwarded to CoroutineContext.Element.DefaultImpls with
 * this element as the receiver.
 */
public abstract class AbstractElement
    implements CoroutineContext.Element
{
    private final Key key;

    public AbstractElement(Key key)
    {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation)
    {
        // A lone element acts as a one-entry context, so operation runs once on initial and this
        // element.
        return (R) CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(Key<E> key)
    {
        // Returns this element only when key equals its own key and null otherwise; the cast to E
        // is unchecked.
        return (E) CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public Key getKey()
    {
        return key;
    }

    @Override
    public CoroutineContext minusKey(Key key)
    {
        // Gives an empty context when key is this element's key, and this element unchanged
        // otherwise.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context)
    {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
