package app.util.async;

import java.util.Collection;

import kotlin.coroutines.Continuation;

/**
 * Callers must cast the untyped Object result themselves.
 */
public interface CollectionProcessor {
    Object process(Collection collection, Continuation continuation);
}
