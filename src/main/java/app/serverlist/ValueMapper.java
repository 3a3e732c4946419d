package app.serverlist;

import kotlin.jvm.functions.Function1;

/**
 * Function1 with no added members; the argument and result are untyped.
 */
public interface ValueMapper extends Function1 {}
