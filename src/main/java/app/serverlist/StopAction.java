/*
 * Marker type extending Kotlin's Function0, with no members of its own.
 */
package app.serverlist;

import kotlin.jvm.functions.Function0;

public interface StopAction extends Function0 {}
