package app.textdata;

import collections.CollectionUtils;
import app.transform.ListObservable;

public abstract class DefaultHolder {
    private static final ValueTextData DEFAULT = new ValueTextData(new ListObservable(CollectionUtils.emptyList()));

    /**
     * Ignores the companion argument; every call returns the same shared instance.
     */
    public static final TextData getDefault(TextData.Companion companion) {
        return DEFAULT;
    }
}
