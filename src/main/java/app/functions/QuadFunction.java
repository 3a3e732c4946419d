package app.functions;

import kotlin.jvm.functions.Function4;

/**
 * Function with 4 parameters
 */
public interface QuadFunction extends Function4 {
}
