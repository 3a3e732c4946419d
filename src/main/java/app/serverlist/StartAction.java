/*
 * Marker type over Kotlin's zero-argument function, with no added members.
 */
package app.serverlist;

import kotlin.jvm.functions.Function0;

public interface StartAction extends Function0 {}
