/*
 * Holds one shared default TextData, a ValueTextData over a simple status of an empty list
 * observable, and returns that same instance for any companion argument.
 */
package app.textdata;

import kotlin.collections.CollectionsKt;
import app.result.Status;
import app.transform.ListObservable;

public abstract class DefaultHolder {
    private static final ValueTextData DEFAULT = new ValueTextData(new Status.Simple(new ListObservable(CollectionsKt.emptyList())));

    public static final TextData getDefault(TextData.Companion companion) {
        return DEFAULT;
    }
}
