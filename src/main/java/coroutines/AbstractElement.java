package coroutines;

import kotlin.jvm.functions.Function2;

/**
 * Base for context elements with a fixed key. Every context operation is forwarded to Helpers with
 * this element as the receiver.
 */
public abstract class AbstractElement
    implements CoroutineContextHolder.Element
{
    private final Key key;

    public AbstractElement(Key key)
    {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContextHolder.Element, ? extends R> operation)
    {
        return (R) Helpers.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContextHolder.Element> E get(Key key)
    {
        return (E) Helpers.get(this, key);
    }

    @Override
    public Key getKey()
    {
        return key;
    }

    @Override
    public CoroutineContextHolder minusKey(Key key)
    {
        return Helpers.minusKey(this, key);
    }

    @Override
    public CoroutineContextHolder plus(CoroutineContextHolder context)
    {
        return Helpers.plus(this, context);
    }
}
