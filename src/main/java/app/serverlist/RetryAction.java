/*
 * Marker type for a Kotlin zero-argument function that declares nothing extra.
 */
package app.serverlist;

import kotlin.jvm.functions.Function0;

public interface RetryAction extends Function0 {}
