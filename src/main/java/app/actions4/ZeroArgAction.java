/*
 * Adds no members, only marking an action as Kotlin's no-argument Function0.
 */
package app.actions4;

import kotlin.jvm.functions.Function0;

public interface ZeroArgAction extends Function0 {
}
