/*
 * Immutable Index implementation that wraps one int set at construction.
 */
package index;

public final class IntIndex
    implements Index
{
    private final int value;

    public IntIndex(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }
}
