package app.functions;

import kotlin.jvm.functions.Function2;

/**
 * Function with 2 parameters
 */
public interface PairFunctionG extends Function2 {
}
