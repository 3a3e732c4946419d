package app.activityresult;

import Rt.B_2;

import request.RequestKey;

/**
 * Pairs a request key with its value; both fields are final and set once.
 */
final class KeyValuePair
{
    private final RequestKey	key;
    private final B_2	value;

    public KeyValuePair(RequestKey key, B_2 value)
    {
        this.key	= key;
        this.value	= value;
    }

    public final RequestKey	getKey()
	{
		return this.key;
	}

    public final	B_2	getValue()
	{
		return this.value;
	}
}
