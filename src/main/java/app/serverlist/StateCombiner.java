package app.serverlist;

import kotlin.jvm.functions.Function2;

/**
 * Function2 with no added members; both inputs and the result are untyped.
 */
public interface StateCombiner extends Function2 {}
