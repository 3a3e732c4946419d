package app.reducers;

import kotlin.jvm.functions.Function1;

/**
 * Implementations are called through the untyped invoke, which casts its argument to WindowsState.
 */
public interface StateReducer extends Function1 {}
