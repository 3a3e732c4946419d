/*
 * Marks a Kotlin no-argument function type so it can serve as an action.
 */
package app.action4;

import kotlin.jvm.functions.Function0;

public interface Action2 extends Function0 {}
