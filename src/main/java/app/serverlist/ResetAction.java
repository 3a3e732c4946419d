/*
 * Marker type for a Kotlin zero-argument function that adds no members.
 */
package app.serverlist;

import kotlin.jvm.functions.Function0;

public interface ResetAction extends Function0 {}
