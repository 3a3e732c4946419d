package app.serverlist;

import kotlin.jvm.functions.Function1;

/**
 * Function1 with no added members; input and output are untyped Objects.
 */
public interface StateMapper extends Function1 {}
