package app.util.async;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Callers must cast the untyped Object result themselves.
 */
public interface ListProcessor {
    Object process(List list, Continuation continuation);
}
