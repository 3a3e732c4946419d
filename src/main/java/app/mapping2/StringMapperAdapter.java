/*
 * Adapts a StringSource into a one-argument function that casts its argument to a String key and
 * returns the Location the source gives for it.
 */
package app.mapping2;

import location.Location;

public final class StringMapperAdapter implements StringMapper {
    private final StringSource source;

    public StringMapperAdapter(StringSource source) {
        this.source = source;
    }

    public Location resolve(String key) {
        return source.get(key);
    }

    @Override
    public Object invoke(Object obj) {
        return resolve((String) obj);
    }
}
