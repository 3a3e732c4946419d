package app.functions;

import kotlin.jvm.functions.Function3;

/**
 * Function with 3 parameters
 */
public interface TripleFunction extends Function3 {
}
