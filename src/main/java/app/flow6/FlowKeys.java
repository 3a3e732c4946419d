/*
 * Holds one shared TextData key, created once through CacheFactory.fromString, which getEmptyKey
 * returns to every caller.
 */
package app.flow6;

import app.textdata.CacheFactory;
import app.textdata.TextData;

public abstract class FlowKeys {
    public static final TextData getEmptyKey() {
        return FlowKeys.EMPTY_KEY;
    }

    private static final TextData EMPTY_KEY = CacheFactory.fromString("");
}
